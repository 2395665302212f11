package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.EventProcessorUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Finds the track's own cue for a cue event, so listeners get the instance the track holds.
 */
final class CueLookup {

    private CueLookup() {
    }

    /**
     * A dummy built from the payload's liteData.cue is the lookup key; null when no cue matches.
     */
    static TextTrackCue findCue(TextTrackImpl track, JSONObject event) {
        TextTrackCue dummyCue = TextTrackCueFactory.createTextTrackCueDummy(EventProcessorUtils.extractJSONObjectFromLiteData(event, "cue"));
        List<TextTrackCueImpl> matchingCues = track.getCues().getMatchingCues(Collections.singletonList(dummyCue));
        return matchingCues.isEmpty() ? null : matchingCues.get(0);
    }
}
