package com.valsafen.android.api.source.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * The kind of service a source belongs to, see {@link AgamaSourceConfiguration}.
 */
public enum AgamaServiceName {
    @SerializedName("live")
    LIVE,
    @SerializedName("svod")
    SVOD,
    @SerializedName("tvod")
    TVOD,
    @SerializedName("avod")
    AVOD,
    @SerializedName("catchuptv")
    CATCHUP_TV
}
