/*
 * Lists the analytics partners, each carrying its lowercase identifier both as the Gson
 * @SerializedName and as the string returned by getAnalyticsIntegration().
 */
package com.valsafen.android.api.source.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Represents an analytics partner.
 */
public enum AnalyticsIntegration
{
    /**
     * Gson writes and reads this constant by the annotated name, so keeping it identical to the
     * constructor string makes both forms agree.
     */
    @SerializedName("youbora")
    YOUBORA("youbora"),
    @SerializedName("moat")
    MOAT("moat"),
    @SerializedName("agama")
    AGAMA("agama"),
    @SerializedName("conviva")
    CONVIVA("conviva");

    private final String analyticsIntegration;

    public String getAnalyticsIntegration() {
        return analyticsIntegration;
    }

    AnalyticsIntegration(final String analyticsIntegration) {
        this.analyticsIntegration = analyticsIntegration;
    }
}
