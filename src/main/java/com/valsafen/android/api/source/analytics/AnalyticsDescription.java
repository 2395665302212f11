package com.valsafen.android.api.source.analytics;

/**
 * An analytics integration, for the player configuration or for a source.
 */
public interface AnalyticsDescription {

    AnalyticsIntegration getIntegration();
}
