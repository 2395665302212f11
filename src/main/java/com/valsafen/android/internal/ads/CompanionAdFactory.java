/*
 * Converts a JSON array of companion ad objects into CompanionAdImpl instances, one per element,
 * in array order.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CompanionAdFactory {

    public static List<CompanionAd> createCompanions(ExceptionPrintingJSONArray jsonCompanions) {
        List<CompanionAd> companions = new ArrayList<>();
        for (int i = 0; i < jsonCompanions.length(); i++) {
            JSONObject jsonObject = jsonCompanions.getJSONObject(i);
            ExceptionPrintingJSONObject jsonCompanion = new ExceptionPrintingJSONObject(jsonObject);

            // Only width is read through the exception-printing wrapper. The other fields use
            // lenient opt getters, so missing text fields become empty strings and a missing
            // height becomes 0.
            companions.add(new CompanionAdImpl(
                    jsonObject.optString("adSlotId"),
                    jsonObject.optString("altText"),
                    jsonObject.optString("clickThrough"),
                    jsonObject.optInt("height"),
                    jsonObject.optString("resourceURI"),
                    jsonCompanion.getInt("width"),
                    jsonObject.optString("type")));
        }
        return companions;
    }
}
