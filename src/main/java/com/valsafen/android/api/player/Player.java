package com.valsafen.android.api.player;

import android.support.annotation.Nullable;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.api.vr.VR;

import java.util.Date;

/**
 * The player of a ValsaFenView. Getters answer state cached from the player's events; setters and
 * actions are sent to the JavaScript player, and the optional callback is called once that is
 * done.
 */
public interface Player extends EventDispatcher<PlayerEvent> {

    Ads getAds();

    Abr getAbr();

    MediaTrackList<VideoQuality> getVideoTracks();

    MediaTrackList<AudioQuality> getAudioTracks();

    TextTrackList getTextTracks();

    /**
     * @return The duration of the media, in seconds.
     */
    double getDuration();

    boolean isAutoplay();

    void setAutoplay(boolean autoplay);

    void setAutoplay(boolean autoplay, DoneCallback callback);

    /**
     * @return The volume, from 0 to 1.
     */
    double getVolume();

    void setVolume(double volume);

    void setVolume(double volume, DoneCallback callback);

    PreloadType getPreload();

    void setPreload(PreloadType preload);

    void setPreload(PreloadType preload, DoneCallback callback);

    boolean isMuted();

    void setMuted(boolean muted);

    void setMuted(boolean muted, DoneCallback callback);

    boolean isSeeking();

    SourceDescription getSource();

    void setSource(SourceDescription source);

    void setSource(SourceDescription source, @Nullable DoneCallback callback);

    /**
     * @return The URL of the first source, or an empty string.
     */
    String getSrc();

    void setSrc(String src);

    void setSrc(String src, DoneCallback callback);

    boolean isPaused();

    boolean isEnded();

    void play();

    void play(DoneCallback callback);

    void pause();

    void pause(DoneCallback callback);

    void stop();

    void stop(DoneCallback callback);

    ReadyState getReadyState();

    void requestBuffered(RequestCallback<TimeRanges> callback);

    /**
     * @param callback Receives the current playback position, in seconds.
     */
    void requestCurrentTime(RequestCallback<Double> callback);

    /**
     * @return The last error the player reported, or null.
     */
    String getError();

    double getPlaybackRate();

    void setPlaybackRate(double playbackRate);

    void setPlaybackRate(double playbackRate, DoneCallback callback);

    void requestPlayed(RequestCallback<TimeRanges> callback);

    void requestSeekable(RequestCallback<TimeRanges> callback);

    /**
     * @param currentTime The new playback position, in seconds.
     */
    void setCurrentTime(double currentTime);

    void setCurrentTime(double currentTime, DoneCallback callback);

    @Nullable
    VR getVR();

    void requestCurrentProgramDateTime(RequestCallback<Date> callback);

    void setCurrentProgramDateTime(Date currentProgramDateTime);

    void setCurrentProgramDateTime(Date currentProgramDateTime, DoneCallback callback);

    void requestVideoHeight(RequestCallback<Integer> callback);

    void requestVideoWidth(RequestCallback<Integer> callback);
}
