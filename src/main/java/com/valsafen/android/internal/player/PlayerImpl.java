/*
 * Mirrors an in-page JavaScript object named player on the Java side. Setters and commands build
 * JavaScript strings and run them through JavaScript.execute. Getters return fields that the event
 * processors registered on the PlayerEventDispatcher in the constructor keep in step with the
 * page. Values that are not mirrored, such as current time, buffered ranges and video size, are
 * fetched through request methods: these parse the string result and pass it to a RequestCallback.
 * The track lists, ads and ABR objects built here share the same dispatcher or JavaScript bridge.
 */
package com.valsafen.android.internal.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.ValueCallback;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.DurationChangeEvent;
import com.valsafen.android.api.event.player.EndedEvent;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.PauseEvent;
import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.RateChangeEvent;
import com.valsafen.android.api.event.player.ReadyStateChangeEvent;
import com.valsafen.android.api.event.player.SeekedEvent;
import com.valsafen.android.api.event.player.SeekingEvent;
import com.valsafen.android.api.event.player.SourceChangeEvent;
import com.valsafen.android.api.event.player.VolumeChangeEvent;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.api.vr.VR;
import com.valsafen.android.internal.abr.ABRImpl;
import com.valsafen.android.internal.ads.AdsImpl;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.mediatrack.list.AudioTrackListImpl;
import com.valsafen.android.internal.player.track.mediatrack.list.MediaTrackListImpl;
import com.valsafen.android.internal.player.track.mediatrack.list.VideoTrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.list.TextTrackListImpl;
import com.valsafen.android.internal.source.SpotXDataEnricher;
import com.valsafen.android.internal.timerange.TimeRangesFactory;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;
import com.valsafen.android.internal.vr.VRImpl;

import java.util.Date;

public class PlayerImpl implements Player, InternalEventDispatcher<PlayerEvent> {

    /**
     * The scripts in this class write the name player themselves, so this constant only feeds
     * getJsRef.
     */
    protected static final String JS_OBJECT_NAME = "player";
    protected final JavaScript javaScript;
    private final PlayerEventDispatcher playerEventDispatcher;
    @NonNull
    private final MediaTrackListImpl<VideoQuality> videoTracks;
    @NonNull
    private final MediaTrackListImpl<AudioQuality> audioTracks;
    @NonNull
    private final TextTrackListImpl textTracks;
    private final AdsImpl ads;
    private final SpotXDataEnricher spotXDataEnricher;
    private final ABRImpl abr;
    private final VRImpl vr;

    /**
     * Mirrored state. Event processors write these fields. autoplay, muted, preload and source are
     * also set at once by their setters, while volume, playbackRate and the playback flags change
     * only when the page reports them.
     */
    private String error;
    private boolean autoplay = false;
    private double duration = 0.0;
    private SourceDescription source = null;
    private double volume = 1.0;
    private boolean ended = false;
    private boolean paused = true;
    private boolean muted = false;
    private PreloadType preload = PreloadType.AUTO;
    private ReadyState readyState = ReadyState.HAVE_NOTHING;
    private boolean seeking = false;
    /**
     * Stays 0 until the first RATECHANGE event arrives, even though the page may already be
     * playing at rate 1.
     */
    private double playbackRate = 0;

    public PlayerImpl(JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher) {
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        videoTracks = new VideoTrackListImpl(playerEventDispatcher);
        audioTracks = new AudioTrackListImpl(playerEventDispatcher);
        textTracks = new TextTrackListImpl(playerEventDispatcher);
        ads = new AdsImpl(javaScript, playerEventDispatcher);
        spotXDataEnricher = new SpotXDataEnricher(javaScript);
        abr = new ABRImpl(javaScript);
        // maybeCreateVR always returns null, so vr is null; getVR returns null whatever this field
        // holds.
        vr = maybeCreateVR();

        // Processors are attached before any script runs, so events raised by the page from the
        // start update the mirrored fields.
        attachEventProcessors();
        // Reads the page's current muted and volume values asynchronously. Until the callbacks
        // arrive, isMuted returns false and getVolume returns 1.0.
        updateValuesStoredInCookies();
    }

    private VRImpl maybeCreateVR() {
        // VR is not enabled in this build
        return null;
    }


    private void updateValuesStoredInCookies() {
        this.javaScript.execute("player.muted", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                // parseBoolean yields true only for "true", ignoring case; any other result, null
                // included, makes muted false.
                muted = Boolean.parseBoolean(result);
            }
        });
        this.javaScript.execute("player.volume", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                try {
                    // A non-numeric result such as "undefined" keeps the 1.0 default.
                    volume = Double.parseDouble(result);
                } catch (NumberFormatException e) {
                    // Keep value as is
                }

            }
        });
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public Ads getAds() {
        return ads;
    }

    @Override
    public Abr getAbr() {
        return abr;
    }

    @Override
    public MediaTrackListImpl<VideoQuality> getVideoTracks() {
        return videoTracks;
    }

    @Override
    public MediaTrackListImpl<AudioQuality> getAudioTracks() {
        return audioTracks;
    }

    @Override
    public TextTrackListImpl getTextTracks() {
        return textTracks;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public boolean isAutoplay() {
        return autoplay;
    }

    @Override
    public void setAutoplay(boolean autoplay) {
        setAutoplay(autoplay, null);
    }

    @Override
    public void setAutoplay(boolean autoplay, DoneCallback callback) {
        // The field is set before the script runs, so isAutoplay, setSource and setSrc see the new
        // value at once.
        this.autoplay = autoplay;
        this.javaScript.execute("player.autoplay = " + autoplay, callback);
    }

    @Override
    public double getVolume() {
        return volume;
    }

    @Override
    public void setVolume(double volume) {
        setVolume(volume, null);
    }

    @Override
    public void setVolume(double volume, DoneCallback callback) {
        // The volume field is not touched here. After setVolume(0.5), getVolume still returns the
        // old value until the VOLUMECHANGE event sets it.
        this.javaScript.execute("player.volume = " + volume, callback);
    }

    @Override
    public PreloadType getPreload() {
        return preload;
    }

    @Override
    public void setPreload(PreloadType preload) {
        setPreload(preload, null);
    }

    @Override
    public void setPreload(PreloadType preload, DoneCallback callback) {
        // getType() is wrapped in single quotes so the page receives a string literal; the field
        // is updated right after the script is queued.
        this.javaScript.execute("player.preload = '" + preload.getType() + "'", callback);
        this.preload = preload;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean muted) {
        setMuted(muted, null);
    }

    @Override
    public void setMuted(boolean muted, DoneCallback callback) {
        this.muted = muted;
        // Set optimistically. No event processor below writes muted, so it changes only through
        // this setter and the initial read.
        this.javaScript.execute("player.muted = " + muted, callback);
    }

    @Override
    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public SourceDescription getSource() {
        return source;
    }

    @Override
    public void setSource(final SourceDescription source) {
        setSource(source, null);
    }

    @Override
    public void setSource(SourceDescription source, @Nullable final DoneCallback callback) {
        // Everything below runs only when the enricher hands back its result, so getSource keeps
        // returning the previous source until then. The autoplay flag is read at that moment, not
        // when setSource was called.
        this.spotXDataEnricher.enrich(source, new RequestCallback<SourceDescription>() {
            @Override
            public void handleResult(SourceDescription result) {


                // The enriched description is serialized with ValsaFenSerializer and passed to
                // valsafenSdkUtils.setSource rather than assigned to player.src.
                String sourceJson = ValsaFenSerializer.toJson(result);
                javaScript.execute("valsafenSdkUtils.setSource(" + sourceJson + ")", callback);

                if (autoplay) {
                    // Queued after the setSource script, so it asks to play the new source.
                    play();
                }

                // The field is assigned only after the scripts are queued.
                PlayerImpl.this.source = result;
            }
        });
    }

    /**
     * Called from the SOURCECHANGE processor, so the track lists drop the mappings they held for
     * the previous source.
     */
    private void resetMirroringMaps() {
        textTracks.resetMirroringMap();
        audioTracks.resetMirroringMap();
        videoTracks.resetMirroringMap();
    }

    @Override
    public String getSrc() {
        try {
            // Returns the first entry's URL. With no source set, source is null, the
            // NullPointerException is caught and the result is "".
            return source.getSources().get(0).getSrc();
        } catch (NullPointerException e) {
            return "";
        }
    }

    @Override
    public void setSrc(String src) {
        setSrc(src, null);
    }

    @Override
    public void setSrc(String src, DoneCallback callback) {
        // Serialized as a JSON string so quotes in the URL are escaped
        this.javaScript.execute("player.src = " + ValsaFenSerializer.toJson(src), callback);
        // Unlike setSource, there is no enrichment step: the field is replaced synchronously by a
        // description built from the bare URL.
        source = new SourceDescription(src);
        if (this.autoplay) {
            play();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public void play() {
        play(null);
    }

    @Override
    public void play(DoneCallback callback) {
        // The paused field is not changed here; it flips to false only when the PLAY event
        // arrives.
        this.javaScript.execute("player.play()", callback);
    }

    @Override
    public void pause() {
        pause(null);
    }

    @Override
    public void pause(DoneCallback callback) {
        this.javaScript.execute("player.pause()", callback);
    }

    @Override
    public void stop() {
        stop(null);
    }

    @Override
    public void stop(DoneCallback callback) {
        // Sends the stop command only; any change to the mirrored fields comes from the events the
        // page raises afterwards.
        this.javaScript.execute("player.stop()", callback);
    }

    public void destroy() {
        destroy(null);
    }

    public void destroy(DoneCallback callback) {
        // Only runs player.destroy() in the page; the processors attached in the constructor stay
        // registered.
        this.javaScript.execute("player.destroy()", callback);
    }

    @Override
    public ReadyState getReadyState() {
        return readyState;
    }

    @Override
    public void requestBuffered(final RequestCallback<TimeRanges> callback) {
        this.javaScript.execute("valsafenSdkUtils.timeRangesToArray(player.buffered)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String jsonBuffered) {
                if (callback != null) {
                    // timeRangesToArray turns the page's TimeRanges into a JSON array, and
                    // TimeRangesFactory builds the Java TimeRanges from it. With a null callback
                    // the result is discarded.
                    ExceptionPrintingJSONArray jsonArrayWrapper = new ExceptionPrintingJSONArray(jsonBuffered);
                    callback.handleResult(TimeRangesFactory.createTimeRanges(jsonArrayWrapper.getInternalJsonArray()));
                }
            }
        });

    }

    @Override
    public void requestCurrentTime(final RequestCallback<Double> callback) {
        this.javaScript.execute("player.currentTime", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String currentTime) {
                if (callback != null) {
                    // Defaults to 0.0. For example, a null result or "undefined" gives 0.0, while
                    // "12.5" gives 12.5.
                    double result = 0.0;
                    if (currentTime != null) {
                        try {
                            result = Double.parseDouble(currentTime);
                        } catch (NumberFormatException e) {
                            // Keep result as is
                        }
                    }
                    callback.handleResult(result);
                }
            }
        });
    }

    @Override
    public String getError() {
        return this.error;
    }

    @Override
    public double getPlaybackRate() {
        return this.playbackRate;
    }

    @Override
    public void setPlaybackRate(double playbackRate) {
        setPlaybackRate(playbackRate, null);
    }

    @Override
    public void setPlaybackRate(double playbackRate, DoneCallback callback) {
        // The playbackRate field is left unchanged until the RATECHANGE event reports the new
        // rate.
        this.javaScript.execute("player.playbackRate = " + playbackRate, callback);
    }

    @Override
    public void requestPlayed(final RequestCallback<TimeRanges> callback) {
        this.javaScript.execute("valsafenSdkUtils.timeRangesToArray(player.played)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String jsonPlayed) {
                if (callback != null) {
                    ExceptionPrintingJSONArray jsonArrayWrapper = new ExceptionPrintingJSONArray(jsonPlayed);
                    callback.handleResult(TimeRangesFactory.createTimeRanges(jsonArrayWrapper.getInternalJsonArray()));
                }
            }
        });
    }

    @Override
    public void requestSeekable(final RequestCallback<TimeRanges> callback) {
        this.javaScript.execute("valsafenSdkUtils.timeRangesToArray(player.seekable)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String jsonSeekable) {
                if (callback != null) {
                    ExceptionPrintingJSONArray jsonArrayWrapper = new ExceptionPrintingJSONArray(jsonSeekable);
                    callback.handleResult(TimeRangesFactory.createTimeRanges(jsonArrayWrapper.getInternalJsonArray()));
                }
            }
        });
    }

    @Override
    public void setCurrentTime(double currentTime) {
        setCurrentTime(currentTime, null);
    }

    @Override
    public void setCurrentTime(double currentTime, final DoneCallback callback) {
        // The DoneCallback is wrapped because its handleResult takes no value; it is called once
        // the script returns, whatever the result string is.
        this.javaScript.execute("player.currentTime = " + currentTime, new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.handleResult();
                }
            }
        });
    }

    @Override
    @Nullable
    public VR getVR() {
        // Ignores the vr field and always logs and returns null.
        Log.e("ValsaFen", "trying to do getVR(), but vr feature is not enabled in this build. Returning null.");
        return null;
    }

    @Override
    public void requestCurrentProgramDateTime(final RequestCallback<Date> callback) {
        this.javaScript.execute("player.currentProgramDateTime.getTime()", new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String currentTime) {
                if (callback != null) {
                    // The script returns milliseconds from getTime(), and DateUtil.parseDate turns
                    // that string into a Date.
                    callback.handleResult(DateUtil.parseDate(currentTime));
                }
            }
        });
    }

    @Override
    public void setCurrentProgramDateTime(Date currentProgramDateTime) {
        setCurrentProgramDateTime(currentProgramDateTime, null);
    }

    @Override
    public void setCurrentProgramDateTime(Date currentProgramDateTime, DoneCallback callback) {
        // DateUtil.stringifyDate turns the Date into the expression that is assigned in the page.
        this.javaScript.execute("player.currentProgramDateTime = " + DateUtil.stringifyDate(currentProgramDateTime), callback);
    }

    @Override
    public void requestVideoHeight(final RequestCallback<Integer> callback) {
        this.javaScript.execute("player.videoHeight", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String videoHeight) {
                if (callback != null) {
                    // There is no default here, unlike requestCurrentTime: a result that is not an
                    // integer string makes Integer.parseInt throw inside the callback.
                    callback.handleResult(Integer.parseInt(videoHeight));
                }
            }
        });
    }

    @Override
    public void requestVideoWidth(final RequestCallback<Integer> callback) {
        this.javaScript.execute("player.videoWidth", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String videoWidth) {
                if (callback != null) {
                    // Same rule as requestVideoHeight: the result must be an integer string.
                    callback.handleResult(Integer.parseInt(videoWidth));
                }
            }
        });
    }

    /**
     * Each processor is registered with this player as its target. They are the only writers of
     * duration, readyState, seeking, playbackRate and error, and they share the paused and ended
     * flags between them.
     */
    private void attachEventProcessors() {

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SOURCECHANGE, new EventProcessor<SourceChangeEvent>() {
            @Override
            public void handle(SourceChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
                // A new source invalidates the track mappings and any earlier end state.
                resetMirroringMaps();
                ended = false;
            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.DURATIONCHANGE, new EventProcessor<DurationChangeEvent>() {
            @Override
            public void handle(DurationChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
                duration = event.getDuration();
            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.VOLUMECHANGE, new EventProcessor<VolumeChangeEvent>() {
            @Override
            public void handle(VolumeChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
                volume = event.getVolume();
            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.ENDED, new EventProcessor<EndedEvent>() {
            @Override
            public void handle(EndedEvent event, ExceptionPrintingJSONObject jsonEventData) {
                // ended is cleared again by PLAY, SEEKING and SOURCECHANGE.
                ended = true;
            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.PAUSE, new EventProcessor<PauseEvent>() {
            @Override
            public void handle(PauseEvent event, ExceptionPrintingJSONObject jsonEventData) {
                paused = true;
            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.PLAY, new EventProcessor<PlayEvent>() {
            @Override
            public void handle(PlayEvent event, ExceptionPrintingJSONObject jsonEventData) {
                paused = false;
                // Starting playback after the end, for example on replay, makes isEnded false
                // again.
                ended = false;
            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.READYSTATECHANGE, new EventProcessor<ReadyStateChangeEvent>() {
            @Override
            public void handle(ReadyStateChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
                readyState = event.getReadyState();
            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SEEKING, new EventProcessor<SeekingEvent>() {

            @Override
            public void handle(SeekingEvent event, ExceptionPrintingJSONObject jsonEventData) {
                seeking = true;
                // Seeking back after the end clears ended at once, before SEEKED arrives.
                ended = false;

            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SEEKED, new EventProcessor<SeekedEvent>() {

            @Override
            public void handle(SeekedEvent event, ExceptionPrintingJSONObject jsonEventData) {
                // Only SEEKED clears seeking, so it stays true between a SEEKING event and the
                // matching SEEKED event.
                seeking = false;

            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.RATECHANGE, new EventProcessor<RateChangeEvent>() {

            @Override
            public void handle(RateChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
                playbackRate = event.getPlaybackRate();

            }
        });

        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.ERROR, new EventProcessor<ErrorEvent>() {

            @Override
            public void handle(ErrorEvent event, ExceptionPrintingJSONObject jsonEventData) {
                // Holds the most recent error; no processor shown clears it, so getError keeps
                // returning it after playback recovers.
                error = event.getError();

            }
        });
    }


    @Override
    public <T extends PlayerEvent> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        // Listeners are registered with this player as the target, next to the internal processors
        // attached in the constructor.
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <T extends PlayerEvent> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    @Override
    public String getJsRef() {
        // Returns the name under which the page exposes this player.
        return JS_OBJECT_NAME;
    }

}
