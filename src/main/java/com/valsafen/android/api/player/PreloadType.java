package com.valsafen.android.api.player;

/**
 * How much of the media the player loads before playback starts.
 */
public enum PreloadType {
    /**
     * Nothing is loaded before playback.
     */
    NONE("none"),
    /**
     * Only the metadata is loaded.
     */
    METADATA("metadata"),
    /**
     * The player decides how much to load.
     */
    AUTO("auto");

    private final String type;

    PreloadType(String type) {
        this.type = type;
    }

    /**
     * @return The preload value as the JavaScript player names it.
     */
    public String getType() {
        return type;
    }
}
