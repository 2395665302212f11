/*
 * Exposes registered tracks to ExoPlayer as a single-period source. Callers add tracks with
 * addTrack and set a callback handler, and both are captured when createPeriod builds the
 * TheoMediaPeriod. prepareSource publishes a zero-length seekable timeline, and setDuration
 * republishes it with the real duration. update asks the current period to request more loading so
 * newly appended segments get fetched.
 */
package com.valsafen.android.internal.exoplayer;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class TheoMediaSource implements MediaSource {

    private static String TAG = TheoMediaSource.class.getSimpleName();

    private final TheoChunkSource.Factory chunkSourceFactory;
    private final MediaSourceEventListener.EventDispatcher eventDispatcher;
    /**
     * The same list instance goes to the period, so tracks must be added before the period
     * prepares to appear in its track groups.
     */
    private final List<TrackWrapper> trackWrappers;
    private Listener sourceListener;
    private TheoCallbackHandler callbackHandler;
    private TheoMediaPeriod mediaPeriod;

    TheoMediaSource(
        TheoChunkSource.Factory chunkSourceFactory,
        Handler eventHandler,
        MediaSourceEventListener eventListener) {
        this.chunkSourceFactory = chunkSourceFactory;
        this.eventDispatcher = new MediaSourceEventListener.EventDispatcher(eventHandler, eventListener);
        this.trackWrappers = new LinkedList<>();
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener) {
        sourceListener = listener;
        // Publishes a zero-duration timeline immediately; setDuration later replaces it.
        updateTimeline(0);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator) {
        // The source has exactly one period, so only index 0 is accepted.
        Assertions.checkArgument(id.periodIndex == 0);
        // The callback handler is read here, so setCallbackHandler must be called before the
        // player creates the period.
        mediaPeriod = new TheoMediaPeriod(chunkSourceFactory, eventDispatcher, allocator, trackWrappers, callbackHandler);
        return mediaPeriod;
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        ((TheoMediaPeriod) mediaPeriod).release();
    }

    @Override
    public void releaseSource() {
        // Without a listener, later setDuration calls update nothing.
        sourceListener = null;
    }

    @NonNull
    public TrackWrapper addTrack(String trackId, int trackType, Format format) {
        TrackWrapper trackWrapper = new TrackWrapper(trackId, trackType, format);
        trackWrappers.add(trackWrapper);
        return trackWrapper;
    }

    /**
     * Only works after createPeriod, since it goes through the stored period.
     */
    public void update() {
        mediaPeriod.onContinueLoadingRequested(null);
    }

    public void setDuration(long duration) {
        updateTimeline(duration);
    }

    private void updateTimeline(long duration) {
        // The timeline is always marked seekable, and it is passed on only while a listener is
        // attached.
        Timeline timeline = new SinglePeriodTimeline(duration, true);
        if (sourceListener != null) {
            sourceListener.onSourceInfoRefreshed(this, timeline, null);
        }
    }

    public void setCallbackHandler(TheoCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public static final class Factory {

        private final TheoChunkSource.Factory chunkSourceFactory;

        public Factory(TheoChunkSource.Factory chunkSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
        }

        public TheoMediaSource createTheoMediaSource() {
            // With a null handler and listener, the dispatcher has no external listener to notify.
            return new TheoMediaSource(chunkSourceFactory, null, null);
        }

    }

}
