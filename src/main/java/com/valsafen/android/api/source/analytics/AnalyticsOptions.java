/*
 * Stores analytics options as entries of a ReadOnlyMap, with the partner kept under the
 * "integration" key so that getIntegration() can read it back.
 */
package com.valsafen.android.api.source.analytics;

import android.support.annotation.NonNull;

import com.valsafen.android.internal.util.ReadOnlyMap;

/**
 * The base class for options for a certain analytics provider.
 */
class AnalyticsOptions extends ReadOnlyMap implements AnalyticsDescription {

    private static final String INTEGRATION_KEY = "integration";

    /**
     * Subclasses call this first, then put their own keys into the same map.
     */
    public AnalyticsOptions(final AnalyticsIntegration integration) {
        put(INTEGRATION_KEY, integration);
    }

    @NonNull
    @Override
    public AnalyticsIntegration getIntegration() {
        // The cast holds only while this key still maps to an AnalyticsIntegration.
        return (AnalyticsIntegration) get(INTEGRATION_KEY);
    }
}
