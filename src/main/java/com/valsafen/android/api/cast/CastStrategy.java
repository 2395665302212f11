package com.valsafen.android.api.cast;

import com.google.gson.annotations.SerializedName;

/**
 * How the player joins a cast session. Read by ordinal from the castStrategy layout attribute, so
 * keep the declaration order.
 */
public enum CastStrategy {
    /**
     * The player joins an existing session automatically.
     */
    @SerializedName("auto")
    AUTO,
    /**
     * The player casts only when asked to.
     */
    @SerializedName("manual")
    MANUAL,
    /**
     * Casting is switched off.
     */
    @SerializedName("disabled")
    DISABLED
}
