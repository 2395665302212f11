package com.valsafen.android.api.source.ssai;

/**
 * The base of the server-side ad insertion descriptions. The integration is sent under
 * "integration" and tells which subclass a description is.
 */
public abstract class SsaiDescription {

    private final SsaiIntegration integration;

    protected SsaiDescription(final SsaiIntegration integration) {
        this.integration = integration;
    }

    public SsaiIntegration getIntegration() {
        return integration;
    }
}
