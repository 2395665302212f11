package com.valsafen.android.api.player.track.texttrack;

/**
 * Loading state of a text track, as the player numbers it.
 */
public enum TextTrackReadyState {
    NONE(0),
    LOADING(1),
    LOADED(2),
    ERROR(3);

    private final int readyState;

    TextTrackReadyState(int readyState) {
        this.readyState = readyState;
    }

    /**
     * Returns null for an unknown number.
     */
    public static TextTrackReadyState from(int readyState) {
        for (TextTrackReadyState textTrackReadyState : values()) {
            if (textTrackReadyState.readyState == readyState) {
                return textTrackReadyState;
            }
        }
        return null;
    }
}
