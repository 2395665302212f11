package com.valsafen.android.api.source.ssai;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a stream is live or on demand. Gson writes the serialized name; keep it equal to the
 * string passed to the constructor.
 */
public enum StreamType {
    @SerializedName("live")
    LIVE("live"),
    @SerializedName("vod")
    VOD("vod");

    private final String streamType;

    StreamType(final String streamType) {
        this.streamType = streamType;
    }

    /**
     * The stream type with the given serialized name, or null when there is none.
     */
    @Nullable
    public static StreamType from(final String streamType) {
        for (StreamType type : values()) {
            if (type.streamType.equals(streamType)) {
                return type;
            }
        }
        return null;
    }
}
