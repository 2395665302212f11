/*
 * Turns a removetrack payload from the page into a RemoveTrackEvent that carries the removed text
 * track. The removetrack type in TextTrackListEventTypes holds FACTORY and the processor name. On
 * dispatch, createEvent resolves the track through TextTrackFactory using the list and its player
 * event dispatcher, then pairs it with the payload's date in a new event.
 */
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackFactory;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when a text track has been removed from the list.
 */
public class RemoveTrackEvent extends TrackListEvent<RemoveTrackEvent, TextTrack> {

    /**
     * Package-private so that TextTrackListEventTypes can read it when it creates the removetrack
     * type.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttracklist_RemoveTrackEvent_processor";

    /**
     * The track is the list's mirror for the payload's reference, or a new one built from it.
     */
    static final EventFactory<RemoveTrackEvent, TrackListImpl<TextTrackImpl>> FACTORY = new EventFactory<RemoveTrackEvent, TrackListImpl<TextTrackImpl>>() {
        @Override
        public RemoveTrackEvent createEvent(JavaScript js, EventTypeImpl<RemoveTrackEvent, TrackListImpl<TextTrackImpl>> type, JSONObject event, TrackListImpl<TextTrackImpl> trackList) {
            // TextTrackFactory receives the payload wrapped in ExceptionPrintingJSONObject, along
            // with the list and the list's player event dispatcher.
            TextTrackImpl track = TextTrackFactory.createTextTrack(js, trackList.getPlayerEventDispatcher(), trackList, new ExceptionPrintingJSONObject(event));
            // DateUtil reads the date from the unwrapped payload.
            return new RemoveTrackEvent(type, DateUtil.extractEventDate(event), track);
        }
    };

    /**
     * Private, so FACTORY is the only place a RemoveTrackEvent is created.
     */
    private RemoveTrackEvent(EventType<RemoveTrackEvent> type, Date date, TextTrack track) {
        super(type, date, track);
    }
}
