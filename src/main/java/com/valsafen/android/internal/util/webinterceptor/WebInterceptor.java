package com.valsafen.android.internal.util.webinterceptor;

import android.support.annotation.Nullable;

/**
 * Gets the requests of a web view before its network stack does, and may answer them itself.
 */
public interface WebInterceptor {

    /**
     * Answers the request, or returns null to leave it to the web view.
     */
    @Nullable
    WebInterceptorResponse shouldInterceptRequest(WebInterceptorRequest webInterceptorRequest);
}
