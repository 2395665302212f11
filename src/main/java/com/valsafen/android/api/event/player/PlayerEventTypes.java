/*
 * Declares the seventeen event types a player dispatches, each a PlayerEventTypeImpl pairing the
 * player event's name with the factory that builds its Java event from the payload. The constants
 * are created when the class initializes, and reading each FACTORY field initializes that event
 * class too. These constants are what EventDispatcher's add and remove methods take to select
 * events.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.player.PlayerEventTypeImpl;

/**
 * The types of the events a Player dispatches; each name is the JavaScript player's event name.
 */
public class PlayerEventTypes {

    /**
     * Names are lowercase with no separators, as in timeupdate and readystatechange below,
     * matching the player's event names.
     */
    public static final EventType<PlayEvent> PLAY = new PlayerEventTypeImpl<PlayEvent>("play", PlayEvent.FACTORY);
    public static final EventType<PauseEvent> PAUSE = new PlayerEventTypeImpl<PauseEvent>("pause", PauseEvent.FACTORY);
    public static final EventType<PlayingEvent> PLAYING = new PlayerEventTypeImpl<PlayingEvent>("playing", PlayingEvent.FACTORY);
    public static final EventType<ProgressEvent> PROGRESS = new PlayerEventTypeImpl<ProgressEvent>("progress", ProgressEvent.FACTORY);
    public static final EventType<TimeUpdateEvent> TIMEUPDATE = new PlayerEventTypeImpl<TimeUpdateEvent>("timeupdate", TimeUpdateEvent.FACTORY);
    public static final EventType<SeekingEvent> SEEKING = new PlayerEventTypeImpl<SeekingEvent>("seeking", SeekingEvent.FACTORY);
    public static final EventType<SeekedEvent> SEEKED = new PlayerEventTypeImpl<SeekedEvent>("seeked", SeekedEvent.FACTORY);
    public static final EventType<WaitingEvent> WAITING = new PlayerEventTypeImpl<WaitingEvent>("waiting", WaitingEvent.FACTORY);
    public static final EventType<RateChangeEvent> RATECHANGE = new PlayerEventTypeImpl<RateChangeEvent>("ratechange", RateChangeEvent.FACTORY);
    public static final EventType<VolumeChangeEvent> VOLUMECHANGE = new PlayerEventTypeImpl<VolumeChangeEvent>("volumechange", VolumeChangeEvent.FACTORY);
    public static final EventType<ReadyStateChangeEvent> READYSTATECHANGE = new PlayerEventTypeImpl<ReadyStateChangeEvent>("readystatechange", ReadyStateChangeEvent.FACTORY);
    public static final EventType<DurationChangeEvent> DURATIONCHANGE = new PlayerEventTypeImpl<DurationChangeEvent>("durationchange", DurationChangeEvent.FACTORY);
    public static final EventType<EndedEvent> ENDED = new PlayerEventTypeImpl<EndedEvent>("ended", EndedEvent.FACTORY);
    /**
     * Player errors go to ErrorEvent in this package, a different type from
     * ChromecastEventTypes.ERROR despite the shared name.
     */
    public static final EventType<ErrorEvent> ERROR = new PlayerEventTypeImpl<ErrorEvent>("error", ErrorEvent.FACTORY);
    /**
     * The only type here given a third argument, SourceChangeEvent's processor function name,
     * alongside its name and factory.
     */
    public static final EventType<SourceChangeEvent> SOURCECHANGE = new PlayerEventTypeImpl<SourceChangeEvent>("sourcechange", SourceChangeEvent.FACTORY, SourceChangeEvent.JS_PROCESSOR_FUNC);
    public static final EventType<SegmentNotFoundEvent> SEGMENTNOTFOUND = new PlayerEventTypeImpl<SegmentNotFoundEvent>("segmentnotfound", SegmentNotFoundEvent.FACTORY);
    /**
     * PresentationModeChange is used as named, without an Event suffix, and is built by its own
     * FACTORY like the rest.
     */
    public static final EventType<PresentationModeChange> PRESENTATIONMODECHANGE = new PlayerEventTypeImpl<PresentationModeChange>("presentationmodechange", PresentationModeChange.FACTORY);
}
