/*
 * Text-track list that fills in the generic track-list base class with the text-track specifics:
 * its event type registries, the add, remove and change event types, and the JavaScript reference
 * "player.textTracks". handleTrackChange copies the new mode and ready state from an event's
 * nested track object onto the Java track. Iteration and toString read the inherited trackList.
 */
package com.valsafen.android.internal.player.track.texttrack.list;

import android.support.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.EventProcessorUtils;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class TextTrackListImpl extends TrackListImpl<TextTrackImpl> implements TextTrackList, InternalEventDispatcher<TrackListEvent> {
    /**
     * Path of the text track list in the JavaScript player, returned as this list's JS reference.
     */
    public static final String PLAYER_TEXT_TRACKS = "player.textTracks";

    public TextTrackListImpl(PlayerEventDispatcher playerEventDispatcher) {
        super(playerEventDispatcher);
    }

    @Override
    protected EventTypeRegistry<TrackListEvent, TrackListImpl<TextTrackImpl>> getListEventTypesRegistry() {
        return TextTrackListEventTypes.getRegistry();
    }

    @Override
    protected EventTypeRegistry<TrackEvent, TextTrackImpl> getEventTypesRegistry() {
        return TextTrackEventTypes.getRegistry();
    }

    @Override
    public String getJsRef() {
        return PLAYER_TEXT_TRACKS;
    }

    @Override
    protected EventType<? extends TrackListEvent<?, TextTrack>> getRemoveTrackEventType() {
        return TextTrackListEventTypes.REMOVETRACK;
    }

    @Override
    protected EventType<? extends TrackListEvent<?, TextTrack>> getAddTrackEventType() {
        return TextTrackListEventTypes.ADDTRACK;
    }

    @Override
    protected EventType<? extends TrackListEvent<?, TextTrack>> getTrackListChangeEventType() {
        return TextTrackListEventTypes.TRACKLISTCHANGE;
    }

    @Override
    public void handleTrackChange(TextTrackImpl track, ExceptionPrintingJSONObject jsonEventData) {
        // A null track or a null event payload is ignored, leaving the track unchanged.
        if (track != null && jsonEventData != null) {
            // Mode arrives as a string and readyState as an integer inside the nested track
            // object; each is converted to its enum before being set.
            ExceptionPrintingJSONObject trackJsonWrapper = EventProcessorUtils.extractJSONObjectFromLiteData(jsonEventData, "track");

            track.setModeInternal(TextTrackMode.from(trackJsonWrapper.getString("mode")));
            track.setReadyState(TextTrackReadyState.from(trackJsonWrapper.getInt("readyState")));
        }
    }

    @NonNull
    @Override
    public Iterator<TextTrack> iterator() {
        // Returns an iterator over a copy of trackList, so changes to the list after this call do
        // not affect the iteration.
        return new ArrayList<TextTrack>(trackList).iterator();
    }

    @Override
    public String toString() {
        // Appends the base class's own toString after this list's contents.
        return "TextTrackListImpl{" +
                "trackList=" + trackList +
                '}' + super.toString();
    }
}
