package com.valsafen.android.internal.player.track;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java mirror of a JS track list. Tracks are kept in order of arrival and by JS reference, so
 * every event about the same JS track resolves to the same mirror. The subclass names the event
 * types; the processors are attached in the constructor.
 */
public abstract class TrackListImpl<T extends TrackImpl<T>> implements InternalEventDispatcher<TrackListEvent> {

    private final PlayerEventDispatcher playerEventDispatcher;
    protected final List<T> trackList = new ArrayList<>();
    private final Map<String, T> mirroringMap = new HashMap<>();

    protected TrackListImpl(PlayerEventDispatcher playerEventDispatcher) {
        this.playerEventDispatcher = playerEventDispatcher;
        attachEventProcessors();
    }

    protected abstract EventTypeRegistry<TrackListEvent, TrackListImpl<T>> getListEventTypesRegistry();

    protected abstract EventTypeRegistry<TrackEvent, T> getEventTypesRegistry();

    protected abstract EventType<? extends TrackListEvent<?, ? super T>> getAddTrackEventType();

    protected abstract EventType<? extends TrackListEvent<?, ? super T>> getRemoveTrackEventType();

    protected abstract EventType<? extends TrackListEvent<?, ? super T>> getTrackListChangeEventType();

    /**
     * Applies a CHANGE event's data to the track it concerns.
     */
    public abstract void handleTrackChange(T track, ExceptionPrintingJSONObject jsonEventData);

    @SuppressWarnings("unchecked")
    private void attachEventProcessors() {
        // A track is stored and starts its own processors only the first time it is added.
        playerEventDispatcher.addEventProcessor(this, getAddTrackEventType(), new EventProcessor<TrackListEvent>() {
            @Override
            public void handle(TrackListEvent event, ExceptionPrintingJSONObject jsonEventData) {
                T track = (T) event.getTrack();
                if (!mirroringMap.containsValue(track)) {
                    mirroringMap.put(track.getJsRef(), track);
                    trackList.add(track);
                    track.attachEventProcessors();
                }
            }
        });

        playerEventDispatcher.addEventProcessor(this, getRemoveTrackEventType(), new EventProcessor<TrackListEvent>() {
            @Override
            public void handle(TrackListEvent event, ExceptionPrintingJSONObject jsonEventData) {
                T track = (T) event.getTrack();
                mirroringMap.remove(track.getJsRef());
                trackList.remove(track);
                track.reset();
            }
        });

        playerEventDispatcher.addEventProcessor(this, getTrackListChangeEventType(), new EventProcessor<TrackListEvent>() {
            @Override
            public void handle(TrackListEvent event, ExceptionPrintingJSONObject jsonEventData) {
                handleTrackChange((T) event.getTrack(), jsonEventData);
            }
        });
    }

    /**
     * Returns the mirror stored for the JS reference, or null.
     */
    public T getPreviouslyMirroredObject(String jsRef) {
        return mirroringMap.get(jsRef);
    }

    /**
     * Drops and resets every track, for a new source: the page starts its mirroring over.
     */
    public void resetMirroringMap() {
        for (T track : trackList) {
            track.reset();
        }
        trackList.clear();
        mirroringMap.clear();
    }

    public int length() {
        return trackList.size();
    }

    public T getItem(int index) {
        return trackList.get(index);
    }

    @Override
    public <E extends TrackListEvent> void addEventListener(EventType<E> eventType, EventListener<? super E> eventListener) {
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <E extends TrackListEvent> void removeEventListener(EventType<E> eventType, EventListener<? super E> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }
}
