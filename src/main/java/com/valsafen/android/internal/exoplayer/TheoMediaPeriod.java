/*
 * Presents the tracks registered with TheoMediaSource as one ExoPlayer media period. prepare
 * completes at once by building one single-format TrackGroup per TrackWrapper and storing each
 * group back on its wrapper. selectTracks then turns each new selection into a ChunkSampleStream
 * backed by a TheoChunkSource, finding its wrapper by group identity, and rebuilds the
 * CompositeSequenceableLoader that buffering and loading calls go through. Load requests from any
 * stream are forwarded to the period callback, which is how newly appended data gets picked up.
 * prepare must run before selectTracks, and selectTracks before the buffered-position and loading
 * calls.
 */
package com.valsafen.android.internal.exoplayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.CompositeSequenceableLoader;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.chunk.ChunkSampleStream;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TheoMediaPeriod implements MediaPeriod, SequenceableLoader.Callback<ChunkSampleStream<TheoChunkSource>> {

    private static final String TAG = TheoMediaPeriod.class.getSimpleName();
    /**
     * Given to every ChunkSampleStream as its minimum retry count for failed loads.
     */
    private static final int MIN_LOADABLE_RETRY_COUNT = 3;

    private final List<TrackWrapper> trackWrappers;
    private final TheoChunkSource.Factory chunkSourceFactory;
    private final MediaSourceEventListener.EventDispatcher eventDispatcher;
    private final Allocator allocator;

    /**
     * Holds the streams from the latest selectTracks; it starts empty so that seekToUs and release
     * before any selection iterate over nothing.
     */
    private ChunkSampleStream<TheoChunkSource>[] sampleStreams;
    private TrackGroupArray trackGroups;
    private MediaPeriod.Callback callback;
    private CompositeSequenceableLoader sequenceableLoader;
    private TheoCallbackHandler callbackHandler;

    public TheoMediaPeriod(
            TheoChunkSource.Factory chunkSourceFactory,
            MediaSourceEventListener.EventDispatcher eventDispatcher,
            Allocator allocator,
            List<TrackWrapper> trackWrappers,
            TheoCallbackHandler callbackHandler) {
        this.chunkSourceFactory = chunkSourceFactory;
        this.eventDispatcher = eventDispatcher;
        this.allocator = allocator;
        sampleStreams = newSampleStreamArray(0);
        this.trackWrappers = trackWrappers;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void prepare(MediaPeriod.Callback callback, long positionUs) {
        // Preparation is synchronous because the formats are already known from the wrappers, so
        // onPrepared is called before prepare returns.
        this.callback = callback;
        trackGroups = createTrackGroups();
        callback.onPrepared(this);
    }

    /**
     * Groups are created in wrapper order, and each wrapper keeps a reference to its group so
     * findTrackWrapper can match by identity later.
     */
    private TrackGroupArray createTrackGroups() {
        List<TrackGroup> trackGroups = new LinkedList<>();
        for (TrackWrapper trackWrapper : trackWrappers) {
            Format format = trackWrapper.getFormat();
            TrackGroup trackGroup = new TrackGroup(format);
            trackGroups.add(trackGroup);
            trackWrapper.setTrackGroup(trackGroup);
        }
        return new TrackGroupArray(trackGroups.toArray(new TrackGroup[trackGroups.size()]));
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long selectTracks(
        TrackSelection[] tracks,
        boolean[] mayRetainStreamFlags,
        SampleStream[] streams,
        boolean[] streamResetFlags,
        long positionUs) {

        // Collects the retained and the newly built streams, which together replace the period's
        // stream set after the loop.
        List<ChunkSampleStream<TheoChunkSource>> sampleStreams = new ArrayList<>(tracks.length);
        for (int i = 0; i < tracks.length; i++) {
            // A stream that lost its selection, or may not be retained, is released and its slot
            // cleared. A retained stream stays among the period's streams.
            if (streams[i] != null && (tracks[i] == null || !mayRetainStreamFlags[i])) {
                ((ChunkSampleStream<TheoChunkSource>) streams[i]).release();
                streams[i] = null;
            } else if (streams[i] != null) {
                sampleStreams.add((ChunkSampleStream<TheoChunkSource>) streams[i]);
            }
            // Either the slot was empty or its stream was just released; in both cases a selected
            // track gets a fresh stream positioned at positionUs.
            if (streams[i] == null && tracks[i] != null) {
                TrackSelection trackSelection = tracks[i];
                // Re-reads the group from this period's own array, so the object compared in
                // findTrackWrapper is the one stored on the wrapper.
                int trackGroupIndex = this.trackGroups.indexOf(trackSelection.getTrackGroup());
                TrackGroup trackGroup = this.trackGroups.get(trackGroupIndex);
                TrackWrapper trackWrapper = findTrackWrapper(trackGroup);

                ChunkSampleStream<TheoChunkSource> sampleStream =
                    buildSampleStream(
                        trackSelection,
                        trackWrapper.getTrackType(),
                        positionUs,
                        MIN_LOADABLE_RETRY_COUNT);
                // The wrapper keeps a handle to its current stream so code holding the wrapper can
                // reach it.
                trackWrapper.setSampleStream(sampleStream);

                streams[i] = sampleStream;
                // Tells the player this slot holds a new stream that must be read from the start.
                streamResetFlags[i] = true;
                sampleStreams.add(sampleStream);
            }
        }

        setSampleStreams(sampleStreams);

        // Runs after every selection, including one that only drops streams.
        callbackHandler.onSampleStreamsInitialised();

        // The requested position is returned unchanged, since new streams start exactly there.
        return positionUs;
    }

    private void setSampleStreams(List<ChunkSampleStream<TheoChunkSource>> sampleStreams) {
        this.sampleStreams = newSampleStreamArray(sampleStreams.size());
        sampleStreams.toArray(this.sampleStreams);
        // The composite loader must be rebuilt whenever the stream set changes, because buffering
        // and loading queries go through it.
        sequenceableLoader = new CompositeSequenceableLoader(this.sampleStreams);
    }

    private TrackWrapper findTrackWrapper(TrackGroup trackGroup) {
        for (TrackWrapper trackWrapper : trackWrappers) {
            // Compares by reference, which works because createTrackGroups stored these exact
            // group objects.
            if (trackWrapper.getTrackGroup() == trackGroup) {
                return trackWrapper;
            }
        }
        // Reached only if a selection names a group that no wrapper owns.
        throw new Error();
    }

    @Override
    public void discardBuffer(long positionUs) {
    }

    @Override
    public long readDiscontinuity() {
        // C.TIME_UNSET reports that there is no discontinuity to read.
        return C.TIME_UNSET;
    }

    @Override
    public long seekToUs(long positionUs) {
        // Every current stream seeks to the same position, and the requested position is reported
        // as reached.
        for (ChunkSampleStream<TheoChunkSource> sampleStream : sampleStreams) {
            sampleStream.seekToUs(positionUs);
        }
        return positionUs;
    }

    @Override
    public long getBufferedPositionUs() {
        return sequenceableLoader.getBufferedPositionUs();
    }

    @Override
    public long getNextLoadPositionUs() {
        return sequenceableLoader.getNextLoadPositionUs();
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return sequenceableLoader.continueLoading(positionUs);
    }

    @Override
    public void onContinueLoadingRequested(ChunkSampleStream<TheoChunkSource> sampleStream) {
        // The stream argument is not used, which lets TheoMediaSource.update pass null to trigger
        // a new round of loading.
        callback.onContinueLoadingRequested(this);
    }

    public void release() {
        for (ChunkSampleStream<TheoChunkSource> sampleStream : sampleStreams) {
            sampleStream.release();
        }
    }

    private ChunkSampleStream<TheoChunkSource> buildSampleStream(
        TrackSelection trackSelection,
        int trackType,
        long positionUs,
        int minLoadableRetryCount) {
        TheoChunkSource chunkSource = chunkSourceFactory.createTheoChunkSource(trackSelection, trackType);
        // The empty int array declares no embedded tracks, and this period receives the stream's
        // continue-loading requests.
        return new ChunkSampleStream<>(
            trackType,
            new int[0],
            chunkSource,
            this,
            allocator,
            positionUs,
            minLoadableRetryCount,
            eventDispatcher);
    }

    /**
     * Java cannot create generic arrays directly, so a raw array is created and its cast is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    private static ChunkSampleStream<TheoChunkSource>[] newSampleStreamArray(int length) {
        return new ChunkSampleStream[length];
    }

}
