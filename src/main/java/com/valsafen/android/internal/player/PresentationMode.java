package com.valsafen.android.internal.player;

/**
 * The presentation modes the JavaScript player can be asked for.
 */
public enum PresentationMode {
    INLINE("inline"),
    FULLSCREEN("fullscreen");

    private final String mode;

    PresentationMode(String mode) {
        this.mode = mode;
    }

    /**
     * @return The mode as the JavaScript player names it.
     */
    public String getMode() {
        return mode;
    }
}
