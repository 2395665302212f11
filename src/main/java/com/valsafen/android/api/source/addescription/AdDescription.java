package com.valsafen.android.api.source.addescription;

import com.valsafen.android.api.source.AdIntegration;

/**
 * The base of every ad description. The integration is sent to the page under "integration" and
 * tells which subclass a description is.
 */
public abstract class AdDescription {

    private final AdIntegration integration;

    protected AdDescription(final AdIntegration integration) {
        this.integration = integration;
    }

    public AdIntegration getIntegration() {
        return integration;
    }
}
