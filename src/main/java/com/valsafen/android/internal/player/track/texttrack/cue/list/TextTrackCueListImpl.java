/*
 * Mutable list of cue implementations exposed through the public cue-list interface. It works
 * directly on the list passed to its constructor, so changes made here show up in that list and
 * the other way round. Both reset and removeCue hand clean-up to each cue's own reset.
 */
package com.valsafen.android.internal.player.track.texttrack.cue.list;

import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;
import com.valsafen.android.internal.player.Resettable;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextTrackCueListImpl implements TextTrackCueList, Resettable {

    private List<TextTrackCueImpl> textTrackCueList;

    public TextTrackCueListImpl(List<TextTrackCueImpl> textTrackCueList) {
        this.textTrackCueList = textTrackCueList;
    }

    @Override
    public int length() {
        return textTrackCueList.size();
    }

    @Override
    public TextTrackCueImpl getItem(int index) {
        return textTrackCueList.get(index);
    }

    @Override
    public String toString() {
        return "TextTrackCueListImpl{" +
                "textTrackCueList=" + textTrackCueList +
                '}';
    }

    @Override
    public Iterator<TextTrackCue> iterator() {
        // Iterates over a snapshot copy, so adding or removing cues during iteration does not
        // disturb the loop.
        return new ArrayList<TextTrackCue>(textTrackCueList).iterator();
    }

    public void addCue(TextTrackCueImpl newCue) {
        textTrackCueList.add(newCue);
    }

    public void removeCue(TextTrackCue cue) {
        // indexOf matches by equals and gives -1 for an absent cue; remove(-1) then throws, and
        // the catch turns removing an unknown cue into a no-op.
        int actualCueIndex = textTrackCueList.indexOf(cue);

        try {
            TextTrackCueImpl actualCue = textTrackCueList.remove(actualCueIndex);

            actualCue.reset();
        } catch (IndexOutOfBoundsException e) {
            // the cue is not in this list
        }

    }

    public void updateTo(List<TextTrackCueImpl> newCueList) {
        textTrackCueList.clear();
        textTrackCueList.addAll(newCueList);
    }

    public List<TextTrackCueImpl> getMatchingCues(List<TextTrackCue> cues) {
        List<TextTrackCueImpl> matchingCues = new ArrayList<>();

        // The result follows this list's order and keeps its instances; a cue is kept when the
        // given list holds an equal one.
        for (TextTrackCueImpl cue : textTrackCueList) {
            if (cues.contains(cue)) {
                matchingCues.add(cue);
            }
        }

        return matchingCues;
    }

    @Override
    public void reset() {
        // Cues are reset but stay in the list.
        for (TextTrackCueImpl textTrackCue : textTrackCueList) {
            textTrackCue.reset();
        }
    }
}
