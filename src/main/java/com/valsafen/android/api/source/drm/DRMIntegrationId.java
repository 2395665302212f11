package com.valsafen.android.api.source.drm;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Identifies a DRM pre-integration. Gson writes the serialized name; keep it equal to the string
 * passed to the constructor.
 */
public enum DRMIntegrationId {
    @SerializedName("titanium")
    TITANIUM("titanium"),
    @SerializedName("vudrm")
    VUDRM("vudrm"),
    @SerializedName("keyos")
    KEYOS("keyos"),
    @SerializedName("conax")
    CONAX("conax"),
    @SerializedName("drmtoday")
    DRMTODAY("drmtoday"),
    @SerializedName("irdeto")
    IRDETO("irdeto"),
    @SerializedName("xstream")
    XSTREAM("xstream"),
    @SerializedName("axinom")
    AXINOM("axinom"),
    @SerializedName("azure")
    AZURE("azure");

    private final String integration;

    DRMIntegrationId(final String integration) {
        this.integration = integration;
    }

    /**
     * The id with the given serialized name, or null when there is none.
     */
    @Nullable
    public static DRMIntegrationId from(final String integration) {
        for (DRMIntegrationId id : values()) {
            if (id.integration.equals(integration)) {
                return id;
            }
        }
        return null;
    }
}
