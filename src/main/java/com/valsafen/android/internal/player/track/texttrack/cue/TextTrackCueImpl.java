/*
 * Holds one text track cue's id, start time, end time and content, plus the JS reference and
 * dispatcher that tie it to the player. Equality ignores the JS reference and the dispatcher, and
 * compares start, end, id and the content's string form. Because of this, dummy cues built from
 * event JSON can stand in for mirrored cues when a track looks them up. Listener registration and
 * reset both go through the PlayerEventDispatcher with this cue as the key.
 */
package com.valsafen.android.internal.player.track.texttrack.cue;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.Resettable;

import java.util.Objects;

import org.json.JSONObject;

public class TextTrackCueImpl implements TextTrackCue, Resettable, InternalEventDispatcher<TextTrackCueEvent> {

    private final PlayerEventDispatcher playerEventDispatcher;
    /**
     * JS reference given by the factory; null for dummy cues.
     */
    private final String jsObjectRef;
    private String id;
    private double startTime;
    private double endTime;
    private JSONObject content;

    TextTrackCueImpl(PlayerEventDispatcher playerEventDispatcher,
                     String jsObjectRef,
                     String id,
                     double startTime,
                     double endTime,
                     JSONObject content) {
        this.playerEventDispatcher = playerEventDispatcher;
        this.jsObjectRef = jsObjectRef;
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    @Override
    public double getEndTime() {
        return endTime;
    }

    @Override
    public JSONObject getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "TextTrackCueImpl{" +
                "id='" + id + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", content=" + content +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextTrackCueImpl otherCue = (TextTrackCueImpl) o;

        // Times are compared with == and content by toString. For example, a mirrored cue and a
        // dummy both with id "a", start 1.0, end 2.5 and the same content are equal even though
        // their JS references differ.
        return otherCue.startTime == startTime
                && otherCue.endTime == endTime
                && otherCue.getId().equals(getId())
                && otherCue.content.toString().equals(content.toString());
    }

    /**
     * Built from the same values as equals, so a dummy finds the mirrored cue in hashed
     * collections too.
     */
    @Override
    public int hashCode() {
        return Objects.hash(startTime, endTime, id, String.valueOf(content));
    }

    /**
     * A plain cue has no event processors; subclasses that follow events attach theirs here.
     */
    public void attachEventProcessors() {
    }

    @Override
    public <T extends TextTrackCueEvent> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        // Listeners live in the shared dispatcher keyed by this cue object, which lets reset drop
        // them all in one call.
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <T extends TextTrackCueEvent> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }


    @Override
    public void reset() {
        // Removes every listener the dispatcher holds under this cue.
        playerEventDispatcher.removeAllEventListeners(this);
    }

    @Override
    public String getJsRef() {
        return jsObjectRef;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }
}
