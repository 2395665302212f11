/*
 * Draws the TTML cues of one text track on a SubtitleView by listening for the track's enter-cue
 * and exit-cue events. An entering cue is converted to an ExoPlayer cue at the view's current
 * width and stored in a map. After every enter or exit, the whole map is pushed to the view, so
 * the view shows the cues that are currently active. handleTrackModeChange attaches both
 * processors while a TTML track is showing; otherwise it calls destroy, which blanks the view,
 * empties the map and detaches the processors.
 */
package com.valsafen.android.internal.exoplayer.texttrack;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.valsafen.android.api.event.track.texttrack.EnterCueEvent;
import com.valsafen.android.api.event.track.texttrack.ExitCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackTtmlCueImpl;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders TTML cues using native support to style and display them.
 */
public class NativeTextTrackRenderer extends TextTrackRenderer {
    private static final String TAG = "NativeTextTrackRenderer";
    private final SubtitleView textOutput;
    /**
     * A HashMap, so a repeated enter for an equal cue replaces its entry instead of adding a
     * second one.
     */
    private Map<TextTrackTtmlCueImpl, Cue> renderedCues = new HashMap<>();
    private final EventProcessor<EnterCueEvent> enterCueEventEventProcessor = new EventProcessor<EnterCueEvent>() {
        @Override
        public void handle(EnterCueEvent event, ExceptionPrintingJSONObject jsonEventData) {
            TextTrackTtmlCueImpl cue = getTtmlCue(event.getCue());
            if (cue == null) {
                return;
            }

            // The width is read when the cue enters, so a later resize does not reconvert cues
            // already stored. A null conversion means the cue is not shown.
            Cue exoCue = cue.toExoCue(textOutput.getWidth());
            if (exoCue == null) {
                return;
            }

            renderedCues.put(cue, exoCue);
            // The full list is sent, not just the new cue, because onCues replaces everything the
            // view shows.
            textOutput.onCues(getRenderedExoCues());
        }
    };
    private final EventProcessor<ExitCueEvent> exitCueEventEventProcessor = new EventProcessor<ExitCueEvent>() {
        @Override
        public void handle(ExitCueEvent event, ExceptionPrintingJSONObject jsonEventData) {
            TextTrackTtmlCueImpl cue = getTtmlCue(event.getCue());
            if (cue == null) {
                return;
            }

            // Removing a cue that was never stored, for example one whose conversion gave null,
            // leaves the map unchanged but still refreshes the view.
            renderedCues.remove(cue);
            textOutput.onCues(getRenderedExoCues());
        }
    };

    /**
     * Initializes a new renderer for the specified text track with the specified text output.
     * @param track the text track which should be rendered.
     * @param textOutput the text output which should display the cues.
     */
    public NativeTextTrackRenderer(TextTrackImpl track, SubtitleView textOutput) {
        super(track);
        this.textOutput = textOutput;
    }

    private void attachProcessors() {
        PlayerEventDispatcher playerEventDispatcher = track.getPlayerEventDispatcher();
        playerEventDispatcher.addEventProcessor(track, TextTrackEventTypes.ENTERCUE, enterCueEventEventProcessor);
        playerEventDispatcher.addEventProcessor(track, TextTrackEventTypes.EXITCUE, exitCueEventEventProcessor);
    }

    private void removeProcessors() {
        PlayerEventDispatcher playerEventDispatcher = track.getPlayerEventDispatcher();
        playerEventDispatcher.removeEventProcessor(track, TextTrackEventTypes.ENTERCUE, enterCueEventEventProcessor);
        playerEventDispatcher.removeEventProcessor(track, TextTrackEventTypes.EXITCUE, exitCueEventEventProcessor);
    }

    private ArrayList<Cue> getRenderedExoCues() {
        // A fresh copy whose order follows HashMap iteration, not cue start times.
        return new ArrayList<>(renderedCues.values());
    }

    private TextTrackTtmlCueImpl getTtmlCue(TextTrackCue cue) {
        try {
            // A null cue casts to null, and getTtmlCue returns null for it; the processors then
            // ignore it.
            return (TextTrackTtmlCueImpl) cue;
        } catch (ClassCastException ex) {
            // Cues that are not TTML cues are ignored.
            return null;
        }
    }

    private void clearTextOutput() {
        // Passing null leaves the view showing no cues.
        textOutput.onCues(null);
    }

    @Override
    public void handleTrackModeChange() {
        // Tracks that are not TTML are left alone: nothing is attached or removed.
        if (track.getType() != TextTrackType.TTML) {
            return;
        }

        if (track.getMode() == TextTrackMode.SHOWING) {
            attachProcessors();
        } else {
            destroy();
        }
    }

    /**
     * Removes the listeners for this track and removes any rendered text output.
     */
    @Override
    public void destroy() {
        // The view is blanked before the map is emptied and the processors are detached, so no
        // stale cues stay on screen.
        clearTextOutput();
        renderedCues.clear();
        removeProcessors();
    }
}
