package com.valsafen.android.api.cast.chromecast;

import com.google.gson.annotations.SerializedName;

/**
 * The cast state of the player, as the page reports it.
 */
public enum PlayerCastState {
    @SerializedName("unavailable")
    UNAVAILABLE,
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("connecting")
    CONNECTING,
    @SerializedName("connected")
    CONNECTED
}
