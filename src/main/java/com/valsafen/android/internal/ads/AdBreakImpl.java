/*
 * Immutable holder for an ad break's ads, maximum duration, remaining duration and time offset,
 * filled by AdBreakFactory.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;

import java.util.List;

class AdBreakImpl implements AdBreak {

    private final List<Ad> ads;
    private final int maxDuration;
    /**
     * Set to -1 when the source JSON had no maxRemainingDuration.
     */
    private final double maxRemainingDuration;
    private final int timeOffset;

    public AdBreakImpl(List<Ad> ads, int maxDuration, double maxRemainingDuration, int timeOffset) {
        // The list is kept as passed, so getAds returns the caller's own list instance.
        this.ads = ads;
        this.maxDuration = maxDuration;
        this.maxRemainingDuration = maxRemainingDuration;
        this.timeOffset = timeOffset;
    }

    @Override
    public List<Ad> getAds() {
        return ads;
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public double getMaxRemainingDuration() {
        return maxRemainingDuration;
    }

    @Override
    public int getTimeOffset() {
        return timeOffset;
    }
}
