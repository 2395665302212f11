package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The base of the DRM pre-integrations. The integration is sent under "integration" and tells
 * which subclass a configuration is.
 */
public class DRMPreIntegrationConfiguration extends DRMConfiguration {

    private final DRMIntegrationId integration;

    protected DRMPreIntegrationConfiguration(final DRMIntegrationId integration, @Nullable final KeySystemConfiguration widevine) {
        super(widevine);
        this.integration = integration;
    }

    public DRMIntegrationId getIntegration() {
        return integration;
    }
}
