package com.valsafen.android.api.ads;

import java.util.List;

/**
 * An ad, either a {@link LinearAd} or a {@link NonLinearAd}.
 */
public interface Ad {

    /**
     * The ad break the ad belongs to, or null.
     */
    AdBreak getAdBreak();

    List<CompanionAd> getCompanions();

    String getId();

    /**
     * "linear" or "nonlinear".
     */
    String getType();

    /**
     * The time in seconds after which the ad can be skipped.
     */
    int getSkipOffset();
}
