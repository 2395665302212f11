/*
 * Builds an AdBreak from a JSON object. The optional ads array is converted through AdFactory, and
 * a break without one gets an empty list.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdBreakFactory {

    public static AdBreak createAdBreak(ExceptionPrintingJSONObject jsonObject) {
        JSONArray jsonAds = jsonObject.getInternalJSONObject().optJSONArray("ads");

        // maxRemainingDuration falls back to -1 when the key is absent or not numeric. maxDuration
        // and timeOffset go through the wrapper's getInt instead of an opt getter.
        return new AdBreakImpl(jsonAds != null ? AdFactory.createAds(new ExceptionPrintingJSONArray(jsonAds)) : new ArrayList<>(),
                jsonObject.getInt("maxDuration"),
                jsonObject.getInternalJSONObject().optDouble("maxRemainingDuration", -1),
                jsonObject.getInt("timeOffset"));
    }

}
