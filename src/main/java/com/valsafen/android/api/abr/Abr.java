package com.valsafen.android.api.abr;

import android.support.annotation.NonNull;

/**
 * The adaptive bitrate settings of the player.
 */
public interface Abr {

    /**
     * @return The last target buffer set, in seconds.
     */
    int getTargetBuffer();

    /**
     * Sets how much content, in seconds, the player tries to keep buffered.
     *
     * @param targetBuffer The target buffer, in seconds.
     */
    void setTargetBuffer(int targetBuffer);

    /**
     * @return The last strategy configuration set, or the default one.
     */
    @NonNull
    AbrStrategyConfiguration getAbrStrategy();

    /**
     * Sets the strategy the player uses to choose a quality.
     *
     * @param strategyConfiguration The strategy configuration.
     */
    void setAbrStrategy(@NonNull AbrStrategyConfiguration strategyConfiguration);
}
