/*
 * Builds cue lists from JSON arrays sent by the JavaScript player. createTextTrackCues makes one
 * full cue per entry and pairs each cue object with the object reference at the same index of the
 * mapping array. createActiveTextTrackCues turns the active entries into lookup-only dummies and
 * keeps the cues of an existing list that equal them.
 */
package com.valsafen.android.internal.player.track.texttrack.cue.list;

import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.EventProcessorUtils;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TextTrackCueListFactory {

    public static TextTrackCueListImpl createTextTrackCues(JSONArray cueObjectRefIdMappings, JSONArray cues, PlayerEventDispatcher playerEventDispatcher, String jsTrackRef) {
        List<TextTrackCueImpl> cueList = new ArrayList<>();

        if (cues != null) {
            ExceptionPrintingJSONArray jsonArrayWrapper = new ExceptionPrintingJSONArray(cues);
            // The i-th mapping entry must belong to the i-th cue, so the mapping array needs at
            // least as many entries as there are cues. A null cues array yields an empty list.
            for (int i = 0; i < cues.length(); i++) {
                String jsObjectRef = EventProcessorUtils.extractJsCueObjectRef(new ExceptionPrintingJSONArray(cueObjectRefIdMappings).getJSONObject(i));
                cueList.add(TextTrackCueFactory.createTextTrackCue(playerEventDispatcher, jsObjectRef, jsonArrayWrapper.getJSONObject(i)));
            }
        }

        return new TextTrackCueListImpl(cueList);
    }

    public static TextTrackCueListImpl createActiveTextTrackCues(JSONArray cues, TextTrackCueListImpl allCues) {
        List<TextTrackCue> cueList = new ArrayList<>();

        ExceptionPrintingJSONArray jsonArrayWrapper = new ExceptionPrintingJSONArray(cues);
        if (cues != null) {
            for (int i = 0; i < cues.length(); i++) {
                cueList.add(TextTrackCueFactory.createTextTrackCueDummy(jsonArrayWrapper.getJSONObject(i)));
            }
        }

        // The result holds the instances and order from allCues, not the dummies; a null or empty
        // cues array gives an empty list.
        return new TextTrackCueListImpl(allCues.getMatchingCues(cueList));
    }
}
