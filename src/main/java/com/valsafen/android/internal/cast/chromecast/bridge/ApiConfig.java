/*
 * Holds the cast options the page passes to initialize: the join and action policies, the session
 * request, and two integer callback IDs. ChromecastBridge calls the receiver listener ID with the
 * receiver availability name on each cast state change.
 */
package com.valsafen.android.internal.cast.chromecast.bridge;

import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

public class ApiConfig {
    private String autoJoinPolicy;
    private String defaultActionPolicy;
    private int receiverListener;
    private int sessionListener;
    private SessionRequest sessionRequest;

    /**
     * Every key except defaultActionPolicy is read through the exception-printing wrapper.
     * defaultActionPolicy goes straight to the wrapped JSONObject's optString, so an absent key
     * gives org.json's empty-string default.
     */
    public static ApiConfig from(ExceptionPrintingJSONObject json) {
        return new ApiConfig(
                json.getString("autoJoinPolicy"),
                // default action policy is optional
                json.getInternalJSONObject().optString("defaultActionPolicy"),
                json.getInt("receiverListener"),
                json.getInt("sessionListener"),
                SessionRequest.from(new ExceptionPrintingJSONObject(json.getJSONObject("sessionRequest"))));
    }

    public ApiConfig(String autoJoinPolicy,
                     String defaultActionPolicy,
                     int receiverListener,
                     int sessionListener,
                     SessionRequest sessionRequest
    ) {
        this.autoJoinPolicy = autoJoinPolicy;
        this.defaultActionPolicy = defaultActionPolicy;
        this.receiverListener = receiverListener;
        this.sessionListener = sessionListener;
        this.sessionRequest = sessionRequest;
    }

    public String getAutoJoinPolicy() {
        return autoJoinPolicy;
    }

    public String getDefaultActionPolicy() {
        return defaultActionPolicy;
    }

    public int getReceiverListener() {
        return receiverListener;
    }

    public int getSessionListener() {
        return sessionListener;
    }

    public SessionRequest getSessionRequest() {
        return sessionRequest;
    }
}
