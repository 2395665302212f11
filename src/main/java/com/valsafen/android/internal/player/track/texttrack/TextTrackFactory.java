/*
 * Builds, or reuses, the Java mirror of a JavaScript text track from an event's JSON payload.
 * createTextTrack reads the "track" object from the event wrapper and derives the JS reference. It
 * then asks the track list for a mirror already made for that reference, and builds the cue lists
 * and a new TextTrackImpl only when none exists. The active cue list is built from the
 * "activeCues" array against the full cue list created just before it, so allCues has to exist
 * first.
 */
package com.valsafen.android.internal.player.track.texttrack;

import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.list.TextTrackCueListFactory;
import com.valsafen.android.internal.player.track.texttrack.cue.list.TextTrackCueListImpl;
import com.valsafen.android.internal.util.EventProcessorUtils;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

public class TextTrackFactory {

    /**
     * JSON key of the integer track identifier, read with getInt when a new track is built.
     */
    public static final String UID = "uid";

    public static TextTrackImpl createTextTrack(JavaScript javaScript,
                                                PlayerEventDispatcher playerEventDispatcher,
                                                TrackListImpl<TextTrackImpl> trackList,
                                                ExceptionPrintingJSONObject eventWrapper) {
        ExceptionPrintingJSONObject trackWrapper = new ExceptionPrintingJSONObject(eventWrapper.getJSONObject("track"));
        String jsTrackRef = EventProcessorUtils.extractJsTrackObjectRef(eventWrapper);
        // When the list already mirrors this JS reference, that object is returned as it is, and
        // the payload's mode, ready state and cues are not applied to it.
        TextTrackImpl trackImpl = trackList.getPreviouslyMirroredObject(jsTrackRef);
        if (trackImpl == null) {
            // Both arrays are read with optJSONArray, "cueObjectRefIdMappings" from the event
            // wrapper and "cues" from the track object, so either can arrive as null when absent;
            // the cue list factory also gets jsTrackRef.
            TextTrackCueListImpl allCues = TextTrackCueListFactory.createTextTrackCues(eventWrapper.getInternalJSONObject().optJSONArray("cueObjectRefIdMappings"), trackWrapper.getInternalJSONObject().optJSONArray("cues"), playerEventDispatcher, jsTrackRef);
            // language and inBandMetadataTrackDispatchType are read with optString and may be
            // missing, while kind, id, uid, label, mode, readyState and type go through the
            // wrapper's getters.
            trackImpl = new TextTrackImpl(javaScript,
                    jsTrackRef,
                    playerEventDispatcher,
                    trackWrapper.getString("kind"),
                    trackWrapper.getString("id"),
                    trackWrapper.getInt(UID),
                    trackWrapper.getString("label"),
                    trackWrapper.getInternalJSONObject().optString("language"),
                    trackWrapper.getInternalJSONObject().optString("inBandMetadataTrackDispatchType"),
                    TextTrackMode.from(trackWrapper.getString("mode")),
                    TextTrackReadyState.from(trackWrapper.getInt("readyState")),
                    TextTrackType.from(trackWrapper.getString("type")),
                    allCues,
                    TextTrackCueListFactory.createActiveTextTrackCues(trackWrapper.getInternalJSONObject().optJSONArray("activeCues"), allCues));
        }
        return trackImpl;
    }
}
