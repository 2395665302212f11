/*
 * Defines the three event types of a text track list. Each is built from an event class's factory
 * and processor name and added to this class's own registry during class initialisation.
 */
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;

/**
 * The types of the events a TextTrackList dispatches; each name is the JavaScript list's event
 * name.
 */
public class TextTrackListEventTypes {

    /**
     * Must stay above the constants, because their initialisers call register on it in textual
     * order.
     */
    private static final EventTypeRegistry<TrackListEvent, TrackListImpl<TextTrackImpl>> REGISTRY = new EventTypeRegistry<>();

    public static final EventType<AddTrackEvent> ADDTRACK = REGISTRY.register(new EventTypeImpl<AddTrackEvent, TrackListImpl<TextTrackImpl>>("addtrack", AddTrackEvent.FACTORY, AddTrackEvent.JS_PROCESSOR_FUNC));
    public static final EventType<RemoveTrackEvent> REMOVETRACK = REGISTRY.register(new EventTypeImpl<RemoveTrackEvent, TrackListImpl<TextTrackImpl>>("removetrack", RemoveTrackEvent.FACTORY, RemoveTrackEvent.JS_PROCESSOR_FUNC));
    /**
     * The JavaScript name is change, the same name a single text track uses. This type sits only
     * in this class's registry.
     */
    public static final EventType<TrackListChangeEvent> TRACKLISTCHANGE = REGISTRY.register(new EventTypeImpl<TrackListChangeEvent, TrackListImpl<TextTrackImpl>>("change", TrackListChangeEvent.FACTORY, TrackListChangeEvent.JS_PROCESSOR_FUNC));

    /**
     * Returns the registry that holds all three list types.
     */
    public static EventTypeRegistry<TrackListEvent, TrackListImpl<TextTrackImpl>> getRegistry() {
        return REGISTRY;
    }
}
