/*
 * Maps the Cast SDK's player-state integers onto an enum whose names MediaBridge returns to
 * JavaScript. Any value not matched by a case, including the SDK's unknown state, becomes UNKNOWN.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session.media;

import com.google.android.gms.cast.MediaStatus;

public enum MediaPlayerState {
    IDLE,
    PLAYING,
    PAUSED,
    BUFFERING,
    UNKNOWN;

    public static MediaPlayerState fromInt(int playerState) {
        switch (playerState) {
            case MediaStatus.PLAYER_STATE_IDLE:
                return IDLE;
            case MediaStatus.PLAYER_STATE_PLAYING:
                return PLAYING;
            case MediaStatus.PLAYER_STATE_PAUSED:
                return PAUSED;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                return BUFFERING;
            default: {
                return UNKNOWN;
            }
        }
    }
}
