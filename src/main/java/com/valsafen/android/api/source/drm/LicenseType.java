package com.valsafen.android.api.source.drm;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a license is kept after the session ends.
 */
public enum LicenseType {
    @SerializedName("temporary")
    TEMPORARY,
    @SerializedName("persistent")
    PERSISTENT
}
