package com.valsafen.android.api.source.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * The log level of the Agama integration, see {@link AgamaPlayerConfiguration}.
 */
public enum AgamaLogLevel {
    @SerializedName("off")
    OFF,
    @SerializedName("fatal")
    FATAL,
    @SerializedName("error")
    ERROR,
    @SerializedName("warning")
    WARNING,
    @SerializedName("info")
    INFO,
    @SerializedName("debug")
    DEBUG
}
