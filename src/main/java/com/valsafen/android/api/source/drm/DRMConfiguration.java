package com.valsafen.android.api.source.drm;

import android.support.annotation.Nullable;

/**
 * The DRM configuration of a source. The pre-integrations in
 * {@link com.valsafen.android.api.source.drm.preintegration} extend it.
 */
public class DRMConfiguration {

    @Nullable
    private final KeySystemConfiguration widevine;

    public DRMConfiguration(@Nullable final KeySystemConfiguration widevine) {
        this.widevine = widevine;
    }

    @Nullable
    public KeySystemConfiguration getWidevine() {
        return widevine;
    }
}
