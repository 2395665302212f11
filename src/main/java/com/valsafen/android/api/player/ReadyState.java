package com.valsafen.android.api.player;

/**
 * The ready state of the player, as the numbers 0 to 4 of the JavaScript player.
 */
public enum ReadyState {
    HAVE_NOTHING(0),
    HAVE_METADATA(1),
    HAVE_CURRENT_DATA(2),
    HAVE_FUTURE_DATA(3),
    HAVE_ENOUGH_DATA(4);

    private final int readyState;

    ReadyState(int readyState) {
        this.readyState = readyState;
    }

    /**
     * @param readyState The number of the JavaScript player's ready state.
     * @return The matching ready state, or null for a number it does not know.
     */
    public static ReadyState from(int readyState) {
        for (ReadyState value : values()) {
            if (value.readyState == readyState) {
                return value;
            }
        }
        return null;
    }
}
