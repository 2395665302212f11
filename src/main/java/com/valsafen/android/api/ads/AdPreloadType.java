package com.valsafen.android.api.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Which ads are loaded ahead of time. Read by ordinal from XML attributes: keep the order.
 */
public enum AdPreloadType {
    @SerializedName("none")
    NONE,
    @SerializedName("midroll-and-postroll")
    MIDROLL_AND_POSTROLL
}
