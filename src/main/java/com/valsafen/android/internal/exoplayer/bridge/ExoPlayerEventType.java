package com.valsafen.android.internal.exoplayer.bridge;

import com.google.gson.annotations.SerializedName;

/**
 * Kinds of player event sent to JavaScript; SerializedName gives the lowercase label Gson writes.
 */
public enum ExoPlayerEventType {
    @SerializedName("error")	ERROR,
    @SerializedName("play")     PLAY,
    @SerializedName("pause")    PAUSE,
    @SerializedName("ended")    ENDED,
    @SerializedName("seeked")   SEEKED,
}
