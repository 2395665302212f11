package com.valsafen.android.internal.util;

/**
 * HTTP status codes with their reason phrases.
 */
public enum HttpStatus {
    OK(200, "OK");

    private final int value;
    private final String reasonPhrase;

    HttpStatus(int value, String reasonPhrase) {
        this.value = value;
        this.reasonPhrase = reasonPhrase;
    }

    public int value() {
        return value;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
