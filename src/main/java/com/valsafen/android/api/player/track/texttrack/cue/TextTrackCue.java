package com.valsafen.android.api.player.track.texttrack.cue;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEvent;

import org.json.JSONObject;

/**
 * A cue of a text track.
 */
public interface TextTrackCue extends EventDispatcher<TextTrackCueEvent> {
    String getId();

    /**
     * In seconds.
     */
    double getStartTime();

    /**
     * In seconds.
     */
    double getEndTime();

    /**
     * The cue's content, under the key "content".
     */
    JSONObject getContent();
}
