/*
 * Turns JSON objects from the JavaScript player into Ad instances. Type "linear" gives a
 * LinearAdImpl with duration and media files, "nonlinear" gives a NonLinearAdImpl with
 * click-through and resource URI, and any other type gives null. Both kinds carry companions, id,
 * skip offset and an optional nested ad break built by AdBreakFactory. createAds applies this
 * conversion to each element of an array.
 */
package com.valsafen.android.internal.ads;

import android.support.annotation.Nullable;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdFactory {

    @Nullable
    public static Ad createAd(JSONObject jsonObject) {
        // A null input gives null, and createAds adds that null to its list as it is.
        if(jsonObject == null) {
            return null;
        }
        
        ExceptionPrintingJSONObject jsonAd = new ExceptionPrintingJSONObject(jsonObject);

        String type = jsonObject.optString("type");
        if(type == null) {
            return null;
        }

        if (jsonAd.getString("type").equals("linear")) {
            // The adBreak key is optional; without it the ad gets a null break. A missing id
            // becomes an empty string and a missing skipOffset or duration becomes 0, while
            // companions and mediaFiles are read through the wrapper's getJSONArray.
            JSONObject jsonAdBreak = jsonObject.optJSONObject("adBreak");
            return new LinearAdImpl(
                    CompanionAdFactory.createCompanions(new ExceptionPrintingJSONArray(jsonAd.getJSONArray("companions"))),
                    jsonObject.optString("id"),
                    jsonAd.getString("type"),
                    jsonObject.optInt("skipOffset"),
                    jsonObject.optInt("duration"),
                    MediaFileFactory.createMediaFiles(new ExceptionPrintingJSONArray(jsonAd.getJSONArray("mediaFiles"))),
                    jsonAdBreak != null ? AdBreakFactory.createAdBreak(new ExceptionPrintingJSONObject(jsonAdBreak)) : null);
        } else if (jsonAd.getString("type").equals("nonlinear")) {
            JSONObject jsonAdBreak = jsonObject.optJSONObject("adBreak");
            return new NonLinearAdImpl(
                    CompanionAdFactory.createCompanions(new ExceptionPrintingJSONArray(jsonAd.getJSONArray("companions"))),
                    jsonObject.optString("id"),
                    jsonAd.getString("type"),
                    jsonObject.optInt("skipOffset"),
                    jsonObject.optString("clickThrough"),
                    jsonObject.optString("resourceURI"),
                    jsonAdBreak != null ? AdBreakFactory.createAdBreak(new ExceptionPrintingJSONObject(jsonAdBreak)) : null);
        } else
            return null;
    }

    public static List<Ad> createAds(ExceptionPrintingJSONArray jsonAds) {
        List<Ad> ads = new ArrayList<>();
        // Produces one entry per array element, in order, including null entries for elements
        // whose type is neither linear nor nonlinear.
        for (int i = 0; i < jsonAds.length(); i++) {
            ads.add(AdFactory.createAd(jsonAds.getJSONObject(i)));
        }
        return ads;
    }

}
