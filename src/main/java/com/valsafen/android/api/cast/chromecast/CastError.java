package com.valsafen.android.api.cast.chromecast;

import com.valsafen.android.internal.cast.chromecast.bridge.ErrorCode;

/**
 * An error reported by the cast integration.
 */
public class CastError {
    private final ErrorCode errorCode;
    private final String description;

    public CastError(ErrorCode errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    /**
     * @return the error code, or null when the page sent an unknown code
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
