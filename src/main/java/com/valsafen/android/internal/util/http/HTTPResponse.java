/*
 * Holds the outcome of an HTTP exchange (url, headers, status, status text, body) and turns it
 * into JSON through ValsaFenSerializer. Real responses come from HTTPRequest.createResponse with
 * an empty status text. Local failures come from two factories that set a fixed status and an
 * explanatory status text, and leave every other field null.
 */
package com.valsafen.android.internal.util.http;

import com.valsafen.android.internal.player.ValsaFenSerializer;

import java.util.Map;

public class HTTPResponse {

    private static String DEFAULT_ERROR_MESSAGE = "An unexpected error occured in the Android SDK";

    /**
     * A null message falls back to DEFAULT_ERROR_MESSAGE. For example, createClientError(null)
     * gives status 400 with the client-error prefix followed by that default text.
     */
    public static HTTPResponse createClientError(String errorMessage) {
        String errorDetails = errorMessage != null ? errorMessage : DEFAULT_ERROR_MESSAGE;
        String statusText = "THEO client error - " + errorDetails;
        return new HTTPResponse(null, null, null, 400, statusText, null);
    }

    /**
     * Same as createClientError, but with status 500 and the server-error prefix.
     */
    public static HTTPResponse createServerError(String errorMessage) {
        String errorDetails = errorMessage != null ? errorMessage : DEFAULT_ERROR_MESSAGE;
        String statusText = "THEO server error - " + errorDetails;
        return new HTTPResponse(null, null, null, 500, statusText, null);
    }

    private String url;
    /**
     * Marked transient, so serializers that honour the modifier leave the request out of toJson's
     * output.
     */
    private transient HTTPRequest request;
    private Map<String, String> headers;
    private int status;
    private String statusText;
    private String body;

    public HTTPResponse(String url, HTTPRequest request, Map<String, String> headers, int status, String body) {
        this(url, request, headers, status, "", body);
    }

    private HTTPResponse(String url, HTTPRequest request, Map<String, String> headers, int status, String statusText, String body) {
        this.url = url;
        this.request = request;
        this.headers = headers;
        this.status = status;
        this.statusText = statusText;
        this.body = body;
    }

    public String getUrl() {
        return this.url;
    }

    public HTTPRequest getRequest() {
        return this.request;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public String getBody() {
        return this.body;
    }

    public String toJson() {
        return ValsaFenSerializer.toJson(this);
    }

}
