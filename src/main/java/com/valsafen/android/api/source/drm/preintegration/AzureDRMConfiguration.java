/*
 * Pairs the AZURE integration id and an optional Widevine key system with a certificate URL and a
 * token, all fixed at construction.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration for Azure Media Services, see {@link DRMIntegrationId#AZURE}.
 */
public class AzureDRMConfiguration extends DRMPreIntegrationConfiguration {

    private final String certificateURL;

    private final String token;

    /**
     * Neither string is checked here; null or empty values are stored and returned as given.
     */
    public AzureDRMConfiguration(@Nullable final KeySystemConfiguration widevine, final String certificateURL, final String token) {
        super(DRMIntegrationId.AZURE, widevine);
        this.certificateURL = certificateURL;
        this.token = token;
    }

    public String getCertificateURL() {
        return certificateURL;
    }

    public String getToken() {
        return token;
    }
}
