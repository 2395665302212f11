/*
 * Defines the six event types a text track can dispatch. Each one pairs a JavaScript event name
 * with the factory that builds its Java event and the name of the page-side processor function.
 * Each is added to one shared registry while the class initialises, and getRegistry hands out that
 * same registry.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;

/**
 * The types of the events a TextTrack dispatches; each name is the JavaScript track's event name.
 */
public class TextTrackEventTypes {

    /**
     * This must stay above the constants. Java runs static initialisers in textual order, so if it
     * were declared later it would still be null when the register calls below run.
     */
    private static final EventTypeRegistry<TrackEvent, TextTrackImpl> REGISTRY = new EventTypeRegistry<>();

    /**
     * The TextTrackListEventTypes registry also holds a type named change. This class keeps its
     * own registry instance, so the two types sit in separate registries.
     */
    public static final EventType<ChangeEvent> CHANGE = REGISTRY.register(new EventTypeImpl<ChangeEvent, TextTrackImpl>("change", ChangeEvent.FACTORY, ChangeEvent.JS_PROCESSOR_FUNC));
    public static final EventType<CueChangeEvent> CUECHANGE = REGISTRY.register(new EventTypeImpl<CueChangeEvent, TextTrackImpl>("cuechange", CueChangeEvent.FACTORY, CueChangeEvent.JS_PROCESSOR_FUNC));
    public static final EventType<AddCueEvent> ADDCUE = REGISTRY.register(new EventTypeImpl<AddCueEvent, TextTrackImpl>("addcue", AddCueEvent.FACTORY, AddCueEvent.JS_PROCESSOR_FUNC));
    public static final EventType<RemoveCueEvent> REMOVECUE = REGISTRY.register(new EventTypeImpl<RemoveCueEvent, TextTrackImpl>("removecue", RemoveCueEvent.FACTORY, RemoveCueEvent.JS_PROCESSOR_FUNC));
    public static final EventType<EnterCueEvent> ENTERCUE = REGISTRY.register(new EventTypeImpl<EnterCueEvent, TextTrackImpl>("entercue", EnterCueEvent.FACTORY, EnterCueEvent.JS_PROCESSOR_FUNC));
    public static final EventType<ExitCueEvent> EXITCUE = REGISTRY.register(new EventTypeImpl<ExitCueEvent, TextTrackImpl>("exitcue", ExitCueEvent.FACTORY, ExitCueEvent.JS_PROCESSOR_FUNC));

    /**
     * Returns the instance every constant above was registered with. Its TrackEvent and
     * TextTrackImpl bounds match those of the registered types.
     */
    public static EventTypeRegistry<TrackEvent, TextTrackImpl> getRegistry() {
        return REGISTRY;
    }
}
