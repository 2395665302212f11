package com.valsafen.android.api.source.ssai;

import android.support.annotation.Nullable;

/**
 * Server-side ad insertion by Google DAI, see {@link SsaiIntegration#GOOGLE_DAI}. The
 * availability type, sent under "availabilityType", tells which subclass a configuration is.
 */
public abstract class GoogleDaiConfiguration extends SsaiDescription {

    private final StreamType availabilityType;

    @Nullable
    private final String apiKey;

    protected GoogleDaiConfiguration(final StreamType availabilityType, @Nullable final String apiKey) {
        super(SsaiIntegration.GOOGLE_DAI);
        this.availabilityType = availabilityType;
        this.apiKey = apiKey;
    }

    public StreamType getAvailabilityType() {
        return availabilityType;
    }

    @Nullable
    public String getApiKey() {
        return apiKey;
    }
}
