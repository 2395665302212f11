/*
 * Keeps a track's metadata, fixed at construction, and sends its listener calls to the shared
 * PlayerEventDispatcher with the track itself as target. Subclasses run page scripts through
 * executeJsWithFill and register processors in attachEventProcessors. TrackImpl does not implement
 * reset from Resettable, so each concrete subclass supplies it.
 */
package com.valsafen.android.internal.player.track;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.Resettable;
import com.valsafen.android.internal.util.JavaScript;

/**
 * Java mirror of a JS track, reached in the page through its JS reference. The constructor does
 * not attach the event processors: the track list calls attachEventProcessors once it stores the
 * track, when subclass fields are set.
 */
public abstract class TrackImpl<T extends TrackImpl<T>> implements Track, InternalEventDispatcher<TrackEvent>, Resettable {

    /**
     * Placeholder in scripts given to executeJsWithFill, replaced by the track's JS reference.
     */
    private static final String JS_TRACK_FILL = "-fill JS track here-";

    protected final JavaScript javaScript;
    /**
     * DefaultPlayerEventDispatcher builds its keys from this reference plus the event name, so
     * tracks sharing a reference would share registrations.
     */
    private final String jsTrackRef;
    private final PlayerEventDispatcher playerEventDispatcher;
    private final String kind;
    private final String id;
    private final int uid;
    private final String label;
    private final String language;

    /**
     * Only stores values; no events are processed until attachEventProcessors runs.
     */
    protected TrackImpl(JavaScript javaScript,
                        String jsTrackRef,
                        PlayerEventDispatcher playerEventDispatcher,
                        String kind,
                        String id,
                        int uid,
                        String label,
                        String language) {
        this.javaScript = javaScript;
        this.jsTrackRef = jsTrackRef;
        this.playerEventDispatcher = playerEventDispatcher;
        this.kind = kind;
        this.id = id;
        this.uid = uid;
        this.label = label;
        this.language = language;
    }

    /**
     * Should run once: the dispatcher's lists accept duplicates, so a second call would process
     * each event twice.
     */
    protected abstract void attachEventProcessors();

    /**
     * Gives this as the concrete type T without a cast.
     */
    protected abstract T getThis();

    /**
     * Runs the script with every placeholder replaced by this track's JS reference.
     */
    protected void executeJsWithFill(String jsCode) {
        // String.replace is literal, not a regex; with reference tracks[2], "-fill JS track
        // here-.enabled = true" runs as "tracks[2].enabled = true".
        javaScript.execute(jsCode.replace(JS_TRACK_FILL, jsTrackRef));
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public <E extends TrackEvent> void addEventListener(EventType<E> eventType, EventListener<? super E> eventListener) {
        // The first listener or processor for a type makes the dispatcher add a page listener on
        // the JS track.
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <E extends TrackEvent> void removeEventListener(EventType<E> eventType, EventListener<? super E> eventListener) {
        // When no listener or processor remains for the type, the page listener is removed.
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    @Override
    public String getJsRef() {
        return jsTrackRef;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public String toString() {
        return "TrackImpl{" +
                "jsTrackRef='" + jsTrackRef + '\'' +
                ", kind='" + kind + '\'' +
                ", id='" + id + '\'' +
                ", uid=" + uid +
                ", label='" + label + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
