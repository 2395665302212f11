package com.valsafen.android.api.source.ssai;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Identifies a server-side ad insertion integration. Gson writes the serialized name; keep it
 * equal to the string passed to the constructor.
 */
public enum SsaiIntegration {
    @SerializedName("yospace")
    YOSPACE("yospace"),
    @SerializedName("google-dai")
    GOOGLE_DAI("google-dai");

    private final String integration;

    SsaiIntegration(final String integration) {
        this.integration = integration;
    }

    /**
     * The integration with the given serialized name, or null when there is none.
     */
    @Nullable
    public static SsaiIntegration from(final String integration) {
        for (SsaiIntegration ssaiIntegration : values()) {
            if (ssaiIntegration.integration.equals(integration)) {
                return ssaiIntegration;
            }
        }
        return null;
    }
}
