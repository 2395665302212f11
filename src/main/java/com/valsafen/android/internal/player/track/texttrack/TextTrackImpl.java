/*
 * Mirrors a JavaScript text track on the Java side, holding its mode, ready state, type and two
 * cue lists. Reads return local fields. setMode instead sends a JS assignment and leaves the local
 * mode untouched; the CHANGE processor updates it later through setModeInternal.
 * attachEventProcessors registers four processors with the shared PlayerEventDispatcher: CHANGE
 * refreshes mode, ready state and active cues, CUECHANGE refreshes active cues, and ADDCUE and
 * REMOVECUE edit the full cue list. Active cues are rebuilt by turning incoming JSON into dummy
 * cues, matching them against the full list with getMatchingCues and passing the result to
 * updateTo. reset drops this track's listeners and resets the full cue list.
 */
package com.valsafen.android.internal.player.track.texttrack;

import com.valsafen.android.api.event.track.texttrack.AddCueEvent;
import com.valsafen.android.api.event.track.texttrack.ChangeEvent;
import com.valsafen.android.api.event.track.texttrack.CueChangeEvent;
import com.valsafen.android.api.event.track.texttrack.RemoveCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.TrackImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.list.TextTrackCueListImpl;
import com.valsafen.android.internal.util.EventProcessorUtils;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.List;

public class TextTrackImpl extends TrackImpl<TextTrackImpl> implements TextTrack {

    /**
     * Same dispatcher handed to the superclass, kept here to register processors and to remove
     * listeners in reset.
     */
    private final PlayerEventDispatcher playerEventDispatcher;

    private final String inBandMetadataTrackDispatchType;
    /**
     * mode and readyState change when CHANGE events arrive, while type stays as constructed.
     */
    private TextTrackMode mode;
    private TextTrackReadyState readyState;
    private final TextTrackType type;

    private final TextTrackCueListImpl cues;
    private final TextTrackCueListImpl activeCues;

    TextTrackImpl(JavaScript javaScript,
                  String jsTrackRef,
                  PlayerEventDispatcher playerEventDispatcher,
                  String kind,
                  String id,
                  int uid,
                  String label,
                  String language,
                  String inBandMetadataTrackDispatchType,
                  TextTrackMode mode,
                  TextTrackReadyState readyState,
                  TextTrackType type,
                  TextTrackCueListImpl cues,
                  TextTrackCueListImpl activeCues) {

        super(javaScript, jsTrackRef, playerEventDispatcher, kind, id, uid, label, language);
        this.playerEventDispatcher = playerEventDispatcher;
        this.inBandMetadataTrackDispatchType = inBandMetadataTrackDispatchType;
        this.mode = mode;
        this.readyState = readyState;
        this.type = type;

        this.cues = cues;
        this.activeCues = activeCues;
    }

    /**
     * Each JSON entry becomes a dummy cue with no dispatcher and no JS reference, and the full
     * list supplies the cues that getMatchingCues pairs with them. TextTrackCueImpl.equals
     * compares start, end, id and content but not the JS reference. For example, an entry with id
     * "a", start 1.0 and end 2.5 selects the mirrored cue with those same values.
     */
    private void updateActiveCues(ExceptionPrintingJSONArray activeCuesJson) {
        List<TextTrackCue> activeDummyCues = new ArrayList<>();
        for (int i = 0; i < activeCuesJson.length(); i++) {
            activeDummyCues.add(TextTrackCueFactory.createTextTrackCueDummy(activeCuesJson.getJSONObject(i)));
        }
        getActiveCues().updateTo(getCues().getMatchingCues(activeDummyCues));
    }

    @Override
    public String getInBandMetadataTrackDispatchType() {
        return inBandMetadataTrackDispatchType;
    }

    @Override
    public TextTrackMode getMode() {
        return mode;
    }

    @Override
    public void setMode(TextTrackMode mode) {
        // Only the JS track is changed, so getMode keeps returning the old value until a CHANGE
        // event calls setModeInternal; the mode string is placed inside single quotes.
        executeJsWithFill("-fill JS track here-.mode = '" + mode.getMode() + "'");
    }

    /**
     * Updates the locally mirrored mode without changing the mode of the JS track.
     */
    public void setModeInternal(TextTrackMode mode) {
        this.mode = mode;
    }

    @Override
    public TextTrackReadyState getReadyState() {
        return readyState;
    }

    /**
     * Called from updateTrack and touches no JS state.
     */
    public void setReadyState(TextTrackReadyState readyState) {
        this.readyState = readyState;
    }

    @Override
    public TextTrackType getType() {
        return type;
    }

    @Override
    public TextTrackCueListImpl getCues() {
        return cues;
    }

    @Override
    public TextTrackCueListImpl getActiveCues() {
        return activeCues;
    }

    @Override
    protected void attachEventProcessors() {
        // CHANGE reads the track snapshot from the event's lite data; updateTrack applies mode and
        // ready state first, then the snapshot's activeCues array rebuilds the active list.
        playerEventDispatcher.addEventProcessor(this, TextTrackEventTypes.CHANGE, new EventProcessor<ChangeEvent>() {
            @Override
            public void handle(ChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
                ExceptionPrintingJSONObject jsonLiteTrackWrapper = EventProcessorUtils.extractJSONObjectFromLiteData(jsonEventData, "track");
                TextTrackImpl.this.updateTrack(jsonLiteTrackWrapper);
                ExceptionPrintingJSONArray activeCues = new ExceptionPrintingJSONArray(jsonLiteTrackWrapper.getJSONArray("activeCues"));
                TextTrackImpl.this.updateActiveCues(activeCues);
            }
        });

        // CUECHANGE carries only the activeCues array, so mode and ready state stay as they are.
        playerEventDispatcher.addEventProcessor(this, TextTrackEventTypes.CUECHANGE, new EventProcessor<CueChangeEvent>() {
            @Override
            public void handle(CueChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
                ExceptionPrintingJSONArray activeCues = EventProcessorUtils.extractJSONArrayFromLiteData(jsonEventData, "activeCues");
                TextTrackImpl.this.updateActiveCues(activeCues);
            }
        });

        playerEventDispatcher.addEventProcessor(this, TextTrackEventTypes.ADDCUE, new EventProcessor<AddCueEvent>() {
            @Override
            public void handle(AddCueEvent event, ExceptionPrintingJSONObject jsonEventData) {
                // The event's cue is cast to TextTrackCueImpl; any other TextTrackCue
                // implementation would throw ClassCastException here.
                TextTrackImpl.this.getCues().addCue((TextTrackCueImpl) event.getCue());
            }
        });

        playerEventDispatcher.addEventProcessor(this, TextTrackEventTypes.REMOVECUE, new EventProcessor<RemoveCueEvent>() {
            @Override
            public void handle(RemoveCueEvent event, ExceptionPrintingJSONObject jsonEventData) {
                //we are using a non emited dummy
                TextTrackImpl.this.getCues().removeCue(TextTrackCueFactory.createTextTrackCueDummy(EventProcessorUtils.extractJSONObjectFromLiteData(jsonEventData.getInternalJSONObject(), "cue")));
                // After the Java list drops the cue, which the dummy matches by value because it
                // has no JS reference, the event's numeric jsObjectRefId removes that key from the
                // JS-side cueMirroringMap.
                int jsObjectRefId = jsonEventData.getInt("jsObjectRefId");
                TextTrackImpl.this.javaScript.execute("valsafenEventProcessors.cueMirroringMap.remove(" + jsObjectRefId + ");");
            }
        });
    }

    /**
     * Each value is applied only when from(...) yields non-null; otherwise the previous mode or
     * ready state is kept.
     */
    private void updateTrack(ExceptionPrintingJSONObject trackJsonWrapper) {
        TextTrackMode newMode = TextTrackMode.from(trackJsonWrapper.getString("mode"));
        if (newMode != null) {
            TextTrackImpl.this.setModeInternal(newMode);
        }

        TextTrackReadyState newReadyState = TextTrackReadyState.from(trackJsonWrapper.getInt("readyState"));
        if (newReadyState != null) {
            TextTrackImpl.this.setReadyState(newReadyState);
        }
    }

    @Override
    protected TextTrackImpl getThis() {
        return this;
    }

    @Override
    public String toString() {
        return "TextTrackImpl{" +
                "inBandMetadataTrackDispatchType='" + inBandMetadataTrackDispatchType + '\'' +
                ", mode=" + mode +
                ", readyState=" + readyState +
                ", type=" + type +
                ", cues=" + cues +
                ", activeCues=" + activeCues +
                '}' + super.toString();
    }

    @Override
    public void reset() {
        // Removes every listener registered under this track in the shared dispatcher, then resets
        // the full cue list.
        playerEventDispatcher.removeAllEventListeners(this);
        getCues().reset();
    }
}
