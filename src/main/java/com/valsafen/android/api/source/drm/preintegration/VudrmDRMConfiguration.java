/*
 * Ties an optional Widevine key system configuration to the VUDRM integration id; it adds no
 * fields, so the id alone sets it apart from the base configuration.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration for Vudrm, see {@link DRMIntegrationId#VUDRM}.
 */
public class VudrmDRMConfiguration extends DRMPreIntegrationConfiguration {

    public VudrmDRMConfiguration(@Nullable final KeySystemConfiguration widevine) {
        super(DRMIntegrationId.VUDRM, widevine);
    }
}
