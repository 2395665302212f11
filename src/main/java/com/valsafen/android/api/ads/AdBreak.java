package com.valsafen.android.api.ads;

import java.util.List;

/**
 * A group of ads played at the same time offset.
 */
public interface AdBreak {

    List<Ad> getAds();

    /**
     * The maximum duration in seconds.
     */
    int getMaxDuration();

    /**
     * The maximum remaining duration in seconds, or -1 when unknown.
     */
    double getMaxRemainingDuration();

    /**
     * The time offset in seconds at which the break starts.
     */
    int getTimeOffset();
}
