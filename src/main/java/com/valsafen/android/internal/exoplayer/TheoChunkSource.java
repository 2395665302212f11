/*
 * Feeds ExoPlayer chunk loading from segments registered ahead of time. appendInitializer sets the
 * current initializer URI, and append records a time range on the TimeLine and maps it to a
 * TheoSegment that pairs the data URI with that initializer. getNextChunk looks up the segment for
 * the next load position and returns either the initializer it needs or the segment's media chunk.
 * onChunkLoadCompleted marks a finished initializer as loaded, which lets the following
 * getNextChunk call move on to media data. resetData empties all of this state.
 */
package com.valsafen.android.internal.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper;
import com.google.android.exoplayer2.source.chunk.ChunkHolder;
import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.source.chunk.ContainerMediaChunk;
import com.google.android.exoplayer2.source.chunk.InitializationChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.valsafen.android.internal.exoplayer.util.TimeLine;
import com.valsafen.android.internal.exoplayer.util.TimeRange;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class TheoChunkSource implements ChunkSource {

    private static String TAG = TheoChunkSource.class.getSimpleName();

    private final TrackSelection trackSelection;
    private final DataSource dataSource;
    private final ChunkExtractorWrapper extractorWrapper;
    private final TimeLine timeLine = new TimeLine();
    /**
     * Keys are the same TimeRange objects inserted into timeLine, so a range returned by timeLine
     * finds its segment here.
     */
    private final HashMap<TimeRange, TheoSegment> segments = new HashMap<>();

    /**
     * lastAppendedInitializerUri is the initializer stamped onto newly appended segments,
     * loadingInitializerUri is the one last requested, and loadedInitializerUri is the one whose
     * load has completed.
     */
    private Uri lastAppendedInitializerUri;
    private Uri loadingInitializerUri;
    private Uri loadedInitializerUri;

    /**
     * Built through Factory, which supplies a fresh data source and extractor for each track.
     */
    TheoChunkSource(TrackSelection trackSelection, DataSource dataSource, ChunkExtractorWrapper extractorWrapper) {
        this.trackSelection = trackSelection;
        this.dataSource = dataSource;
        this.extractorWrapper = extractorWrapper;
    }

    /**
     * Every later append is paired with this URI until it is called again, so it must come before
     * the segments that depend on it.
     */
    public void appendInitializer(Uri segmentUri) {
        lastAppendedInitializerUri = segmentUri;
    }

    /**
     * The range is both inserted into the timeline and used as the map key, which keeps the two
     * structures in step.
     */
    public void append(Uri segmentUri, TimeRange timeRange) {
        timeLine.insert(timeRange);
        TheoSegment segment = new TheoSegment(segmentUri, lastAppendedInitializerUri);
        segments.put(timeRange, segment);
    }

    /**
     * Marks the segment of the range the timeline reports as last, so at least one append must
     * have happened since the last reset.
     */
    public void tagEndOfStream() {
        TimeRange timeRange = timeLine.getLastTimeRange();
        TheoSegment segment = segments.get(timeRange);
        segment.tagEndOfStream();
    }

    /**
     * Clearing loadedInitializerUri forces the first segment appended after a reset to reload its
     * initializer, even if the URI is unchanged.
     */
    public void resetData() {
        timeLine.clear();
        segments.clear();

        lastAppendedInitializerUri = null;
        loadingInitializerUri = null;
        loadedInitializerUri = null;
    }

    @Override
    public void maybeThrowError() throws IOException {
    }

    @Override
    public int getPreferredQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
        return 0;
    }

    @Override
    public void getNextChunk(MediaChunk previous, long playbackPositionUs, long loadPositionUs, ChunkHolder out) {
        // The first request starts at the player's load position; later requests continue from
        // where the previous chunk ended, so a chunk ending at 4000000 µs asks for the range the
        // timeline gives for 4000000.
        long now = previous == null ? loadPositionUs : previous.endTimeUs;
        TimeRange now_timerange = timeLine.get(now);
        TheoSegment now_theoSegment = segments.get(now_timerange);
        if (now_theoSegment == null) {
            // The position doesn't match any data which we have appended yet.
            if (previous == null) {
                // We did not request any data so far.
                return;
            }

            // Looks at the previous chunk's own segment: only if it was tagged end of stream is
            // the end signalled. Otherwise no chunk is returned, and loading waits until more data
            // is appended.
            now_timerange = timeLine.get(previous.startTimeUs);
            TheoSegment previous_theoSegment = segments.get(now_timerange);

            if (previous_theoSegment != null && previous_theoSegment.isEndOfStream()) {
                out.endOfStream = true;
            }

            return;
        }

        // For example, if segment A uses initializer I1 and segment B uses I2 with I1 loaded,
        // reaching B first yields an I2 initialization chunk; once that load completes, the next
        // call for the same position yields B's media chunk.
        if (!now_theoSegment.getInitializerUri().equals(loadedInitializerUri)) {
            // We loaded the wrong initializer for this data, so we need to load the right initializer first.
            loadingInitializerUri = now_theoSegment.getInitializerUri();
            out.chunk = createInitializationChunk(now_theoSegment.getInitializerUri());
        } else {
            // We loaded the right initializer to decode this data
            int index = timeLine.indexOf(now_timerange);
            // The chunk index is the range's position in the timeline.
            out.chunk = createMediaChunk(now_theoSegment.getDataUri(), now_timerange, index);
        }
    }

    /**
     * Shares extractorWrapper with the media chunks, so the initialization data configures the
     * same extractor that later parses segment samples.
     */
    private Chunk createInitializationChunk(Uri segmentUri) {
        return new InitializationChunk(
            dataSource,
            new DataSpec(segmentUri),
            trackSelection.getSelectedFormat(),
            trackSelection.getSelectionReason(),
            trackSelection.getSelectionData(),
            extractorWrapper);
    }

    /**
     * Passes 1 as the chunk count and 0 as the sample offset, so each segment is a single chunk
     * spanning its time range with sample timestamps used unshifted.
     */
    private Chunk createMediaChunk(Uri segmentUri, TimeRange timeRange, int chunkIndex) {
        return new ContainerMediaChunk(
            dataSource,
            new DataSpec(segmentUri),
            trackSelection.getSelectedFormat(),
            trackSelection.getSelectionReason(),
            trackSelection.getSelectionData(),
            timeRange.getStartUs(),
            timeRange.getEndUs(),
            chunkIndex,
            1,
            0L,
            extractorWrapper);
    }

    @Override
    public void onChunkLoadCompleted(Chunk chunk) {
        Uri chunkUri = chunk.dataSpec.uri;
        // Only the initializer that was being requested is recorded; completed media chunks leave
        // the initializer state unchanged.
        if (chunkUri.equals(loadingInitializerUri)) {
            loadedInitializerUri = chunkUri;
        }
    }

    @Override
    public boolean onChunkLoadError(Chunk chunk, boolean cancelable, Exception e) {
        // Returning false leaves a failed chunk to the loader's normal error handling instead of
        // cancelling it here.
        return false;
    }

    public static final class Factory {

        private final TheoDataSource.Factory dataSourceFactory;

        public Factory(TheoDataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Each call builds a new fragmented MP4 extractor and data source, so chunk sources never
         * share parsing or read state; segments must therefore be fragmented MP4.
         */
        public TheoChunkSource createTheoChunkSource(TrackSelection trackSelection, int trackType) {

            Extractor extractor = new FragmentedMp4Extractor();

            ChunkExtractorWrapper extractorWrapper = new ChunkExtractorWrapper(extractor, trackType, trackSelection.getSelectedFormat());
            TheoDataSource dataSource = dataSourceFactory.createDataSource();
            return new TheoChunkSource(trackSelection, dataSource, extractorWrapper);
        }

    }
}
