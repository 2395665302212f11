package com.valsafen.android.api.player.track.texttrack;

/**
 * Format of a text track, as the player names it.
 */
public enum TextTrackType {
    NONE(""),
    SRT("srt"),
    TTML("ttml"),
    WEBVTT("webvtt"),
    ID3("id3"),
    EMSG("emsg"),
    DATERANGE("daterange");

    private final String type;

    TextTrackType(String type) {
        this.type = type;
    }

    /**
     * Returns null for an unknown name.
     */
    public static TextTrackType from(String type) {
        for (TextTrackType textTrackType : values()) {
            if (textTrackType.type.equals(type)) {
                return textTrackType;
            }
        }
        return null;
    }
}
