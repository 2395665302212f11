package com.valsafen.android.internal.util.webinterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link WebInterceptor} that allows multiple other interceptors to be
 * registered. When coupled with a {@link android.webkit.WebViewClient}, it can be
 * used to react with built in network stack to request triggered by the
 * JavaScript context, e.g. the ValsaFen JS api.
 * <p>
 * This webview interceptor group will forward a shouldInterceptRequest call to all of its
 * interceptors one at a time. As soon as it receives a non-null response, the response will
 * be returned to the caller.
 */
public class WebInterceptorGroup implements WebInterceptor {

    private List<WebInterceptor> webInterceptors;

    /**
     * Constructor.
     */
    public WebInterceptorGroup(WebInterceptor... webInterceptors) {
        super();
        // Arrays.asList is fixed-size, so it is wrapped in an ArrayList to let register add to it.
        // A null array gives an empty group.
        this.webInterceptors = (webInterceptors == null) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(webInterceptors));
    }

    @Override
    public WebInterceptorResponse shouldInterceptRequest(WebInterceptorRequest webInterceptorRequest) {
        // Registration order sets priority. The first non-null response wins and later
        // interceptors are not called. An empty group returns null.
        for (WebInterceptor requestHandler : webInterceptors) {
            WebInterceptorResponse response = requestHandler.shouldInterceptRequest(webInterceptorRequest);
            if (response != null) {
                return response;
            }
        }
        return null;
    }

    /**
     * Adds an interceptor.
     * @param webInterceptor The interceptor to add
     */
    public void register(WebInterceptor webInterceptor) {
        // Appended last, so it only sees requests that every earlier interceptor declined.
        this.webInterceptors.add(webInterceptor);
    }
}
