package com.valsafen.android.api.vr;

import com.google.gson.annotations.SerializedName;

/**
 * The state of the virtual-reality presentation; each is read from the page by its serialized name.
 */
public enum VRState {
    @SerializedName("unavailable")
    UNAVAILABLE,
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("presenting")
    PRESENTING
}
