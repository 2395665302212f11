/*
 * Turns cue JSON into TextTrackCueImpl objects. createTextTrackCue reads the id and the start and
 * end times, and builds the content with createCopy from the "content" key.
 * createTextTrackCueDummy makes the same cue with no dispatcher and no JS reference, which
 * TextTrackImpl uses to find mirrored cues by value.
 */
package com.valsafen.android.internal.player.track.texttrack.cue;

import android.support.annotation.NonNull;

import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

public class TextTrackCueFactory {

    public static TextTrackCueImpl createTextTrackCue(@NonNull PlayerEventDispatcher playerEventDispatcher,
                                                      String jsObjectRef,
                                                      JSONObject jsonTextTrackCue) {
        ExceptionPrintingJSONObject wrapper = new ExceptionPrintingJSONObject(jsonTextTrackCue);

        return new TextTrackCueImpl(playerEventDispatcher,
                jsObjectRef,
                wrapper.getString("id"),
                jsonTextTrackCue.optDouble("startTime"),
                jsonTextTrackCue.optDouble("endTime"),
                wrapper.createCopy(new String[]{"content"}));
    }

    /**
     * Passes null for both the dispatcher and the JS reference, so the result carries only the
     * values that equals compares.
     */
    public static TextTrackCue createTextTrackCueDummy(JSONObject jsonTextTrackCue) {
        return createTextTrackCue(null, null, jsonTextTrackCue);
    }
}
