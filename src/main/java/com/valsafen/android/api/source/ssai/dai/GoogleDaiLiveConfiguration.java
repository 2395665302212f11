/*
 * A Google DAI configuration whose availability type is always LIVE, carrying the asset key and an
 * optional API key.
 */
package com.valsafen.android.api.source.ssai.dai;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.StreamType;

/**
 * A live Google DAI stream, identified by its asset key.
 */
public class GoogleDaiLiveConfiguration extends GoogleDaiConfiguration {

    private final String assetKey;

    public GoogleDaiLiveConfiguration(final String assetKey) {
        // Delegates with a null API key, which the base class stores as absent.
        this(assetKey, null);
    }

    public GoogleDaiLiveConfiguration(final String assetKey, @Nullable final String apiKey) {
        super(StreamType.LIVE, apiKey);
        this.assetKey = assetKey;
    }

    public String getAssetKey() {
        return assetKey;
    }
}
