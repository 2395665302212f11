/*
 * Event payload sent to JavaScript as JSON: an event type plus zero or more string arguments.
 */
package com.valsafen.android.internal.exoplayer.bridge;

public class ExoPlayerEvent {

    public final ExoPlayerEventType type;
    public final String[] args;

    public ExoPlayerEvent(ExoPlayerEventType type, String... args) {
        this.type = type;
        this.args = args;
    }

}
