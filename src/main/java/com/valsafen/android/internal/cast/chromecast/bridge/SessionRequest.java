/*
 * Holds the receiver application ID from the session request part of the page's cast options, read
 * as "appId" through the exception-printing JSON wrapper.
 */
package com.valsafen.android.internal.cast.chromecast.bridge;

import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

public class SessionRequest {
    private String appId;

    public static SessionRequest from(ExceptionPrintingJSONObject json) {
        return new SessionRequest(
                json.getString("appId"));
    }

    public SessionRequest(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
