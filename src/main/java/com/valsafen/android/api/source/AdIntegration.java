package com.valsafen.android.api.source;

import com.google.gson.annotations.SerializedName;

/**
 * The integration that plays an ad description. Gson writes the serialized name, which is the
 * value the page reads.
 */
public enum AdIntegration {
    /**
     * The player's own ad playback, see
     * {@link com.valsafen.android.api.source.addescription.ValsaFenAdDescription}.
     */
    @SerializedName("valsafen")
    STANDARD,
    /**
     * See {@link com.valsafen.android.api.source.addescription.SpotXAdDescription}.
     */
    @SerializedName("spotx")
    SPOTX
}
