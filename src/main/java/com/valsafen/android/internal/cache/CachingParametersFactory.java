/*
 * Builds CachingParameters from a JSON object by reading its "amount" and "expirationDate" string
 * fields through ExceptionPrintingJSONObject. The date string is converted with
 * DateUtil.createDate before both values go into the builder.
 */
package com.valsafen.android.internal.cache;

import com.valsafen.android.api.cache.CachingParameters;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

class CachingParametersFactory {
    public static CachingParameters createCachingParameters(JSONObject cachingParameters) {
        ExceptionPrintingJSONObject wrapper = new ExceptionPrintingJSONObject(cachingParameters);

        return new CachingParameters.Builder()
                .amount(wrapper.getString("amount"))
                .expirationDate(DateUtil.createDate(wrapper.getString("expirationDate")))
                .build();
    }
}
