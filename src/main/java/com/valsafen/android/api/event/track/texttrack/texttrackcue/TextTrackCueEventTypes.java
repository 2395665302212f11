/*
 * Holds the single cue event type, update. It is built directly from UpdateEvent's factory and
 * processor name, with no registry involved.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;

/**
 * The types of the events a TextTrackCue dispatches.
 */
public class TextTrackCueEventTypes {

    /**
     * UpdateEvent's FACTORY and JS_PROCESSOR_FUNC must be visible from this package for this
     * initialiser to compile.
     */
    public static final EventType<UpdateEvent> UPDATE = new EventTypeImpl<UpdateEvent, TextTrackCueImpl>("update", UpdateEvent.FACTORY, UpdateEvent.JS_PROCESSOR_FUNC);
}
