package com.valsafen.android.api.player.track.texttrack;

/**
 * Mode of a text track, as the player names it.
 */
public enum TextTrackMode {
    DISABLED("disabled"),
    HIDDEN("hidden"),
    SHOWING("showing");

    private final String mode;

    TextTrackMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Returns null for an unknown name.
     */
    public static TextTrackMode from(String mode) {
        for (TextTrackMode textTrackMode : values()) {
            if (textTrackMode.mode.equals(mode)) {
                return textTrackMode;
            }
        }
        return null;
    }
}
