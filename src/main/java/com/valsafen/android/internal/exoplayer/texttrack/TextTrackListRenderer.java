/*
 * Keeps one NativeTextTrackRenderer per TTML track of the player, keyed by track uid, with every
 * renderer drawing into a single SubtitleView created here. enable creates renderers for the
 * tracks already present, subscribes to the list's add, remove and change events, and adds the
 * view to the parent view. disable removes the view, unsubscribes and destroys the renderers of
 * the tracks still listed. Add and remove events create or destroy one renderer, and change events
 * make the matching renderer check its track's mode again.
 */
package com.valsafen.android.internal.exoplayer.texttrack;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.SubtitleView;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.player.track.texttrack.list.TextTrackListImpl;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * Renders a list of text track cues by setting listeners for the track list and creating
 * {@link TextTrackRenderer} objects to render individual tracks.
 */
public class TextTrackListRenderer {
    private final PlayerImpl webPlayer;
    private final ViewGroup parentView;
    /**
     * Created once per instance from the parent view's context and shared by every track renderer.
     */
    private SubtitleView subtitleView;
    /**
     * Keyed by TextTrack uid; only TTML tracks ever get an entry.
     */
    private SparseArray<TextTrackRenderer> textTrackRenderers;

    /**
     * Initializes a new TextTrackListRenderer.
     * @param webPlayer the web player that should be rendered.
     * @param parentView the parent view in which rendered elements should be shown.
     */
    public TextTrackListRenderer(PlayerImpl webPlayer, ViewGroup parentView) {
        this.webPlayer = webPlayer;
        this.parentView = parentView;

        this.subtitleView = new SubtitleView(parentView.getContext());
        this.textTrackRenderers = new SparseArray<>();
    }

    /**
     * Enables all currently added tracks and sets listeners for the track list.
     */
    public void enable() {
        // Existing tracks are handled before subscribing; later tracks arrive through ADDTRACK.
        // The uid check in createTrackRenderer stops a track that is seen both ways from getting
        // two renderers.
        for (TextTrack track : webPlayer.getTextTracks()) {
            createTrackRenderer(track);
        }

        attachProcessors();
        // addView throws IllegalStateException if the view already has a parent, so enable must
        // not run twice without a disable in between.
        this.parentView.addView(this.subtitleView);
    }

    /**
     * Removes all currently added tracks and removes listeners for the track list.
     */
    public void disable() {
        // The order is: view detached, list events unsubscribed, then each renderer destroyed,
        // which clears its cues and detaches its own processors.
        this.parentView.removeView(this.subtitleView);
        removeListeners();

        for (TextTrack track : webPlayer.getTextTracks()) {
            removeTrackRenderer(track);
        }
    }

    private void createTrackRenderer(TextTrack track) {
        // A uid that already has a renderer is skipped, keeping the existing renderer.
        if (textTrackRenderers.indexOfKey(track.getUid()) >= 0) {
            return;
        }

        if (track.getType() == TextTrackType.TTML) {
            NativeTextTrackRenderer textTrackRenderer = new NativeTextTrackRenderer((TextTrackImpl) track, subtitleView);
            // Running the mode check once at creation makes a track that is already SHOWING start
            // listening for cues at once.
            textTrackRenderer.handleTrackModeChange();
            textTrackRenderers.put(track.getUid(), textTrackRenderer);
        }

    }

    private void removeTrackRenderer(TextTrack track) {
        int uid = track.getUid();
        TextTrackRenderer textTrackRenderer = textTrackRenderers.get(uid);
        if (textTrackRenderer != null) {
            // The entry is removed before destroy, so a renderer is destroyed at most once through
            // this path.
            textTrackRenderers.remove(uid);
            textTrackRenderer.destroy();
        }
    }

    private EventProcessor<AddTrackEvent> addTrackEventProcessor = new EventProcessor<AddTrackEvent>() {
        @Override
        public void handle(AddTrackEvent event, ExceptionPrintingJSONObject jsonEventData) {
            createTrackRenderer(event.getTrack());
        }
    };
    private EventProcessor<RemoveTrackEvent> removeTrackEventProcessor = new EventProcessor<RemoveTrackEvent>() {
        @Override
        public void handle(RemoveTrackEvent event, ExceptionPrintingJSONObject jsonEventData) {
            removeTrackRenderer(event.getTrack());
        }
    };
    private EventProcessor<TrackListChangeEvent> trackListChangeEventProcessor = new EventProcessor<TrackListChangeEvent>() {
        @Override
        public void handle(TrackListChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
            // Change events for tracks without a renderer, such as non-TTML tracks, are ignored.
            TextTrackRenderer textTrackRenderer = textTrackRenderers.get(event.getTrack().getUid());
            if (textTrackRenderer != null) {
                textTrackRenderer.handleTrackModeChange();
            }
        }
    };

    private void attachProcessors() {
        // The same list object is used as the event target in removeListeners, which removes these
        // three processors.
        TextTrackListImpl list = webPlayer.getTextTracks();
        PlayerEventDispatcher playerEventDispatcher = list.getPlayerEventDispatcher();

        playerEventDispatcher.addEventProcessor(list, TextTrackListEventTypes.ADDTRACK, addTrackEventProcessor);
        playerEventDispatcher.addEventProcessor(list, TextTrackListEventTypes.REMOVETRACK, removeTrackEventProcessor);
        playerEventDispatcher.addEventProcessor(list, TextTrackListEventTypes.TRACKLISTCHANGE, trackListChangeEventProcessor);
    }

    private void removeListeners() {
        TextTrackListImpl list = webPlayer.getTextTracks();
        PlayerEventDispatcher playerEventDispatcher = list.getPlayerEventDispatcher();

        playerEventDispatcher.removeEventProcessor(list, TextTrackListEventTypes.ADDTRACK, addTrackEventProcessor);
        playerEventDispatcher.removeEventProcessor(list, TextTrackListEventTypes.REMOVETRACK, removeTrackEventProcessor);
        playerEventDispatcher.removeEventProcessor(list, TextTrackListEventTypes.TRACKLISTCHANGE, trackListChangeEventProcessor);
    }
}
