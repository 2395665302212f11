/*
 * Carries one track's id, type and format, together with the TrackGroup and ChunkSampleStream that
 * TheoMediaPeriod assigns to it. The group is set during prepare and the stream during track
 * selection.
 */
package com.valsafen.android.internal.exoplayer;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.ChunkSampleStream;

public class TrackWrapper {

    private final String trackId;
    private final Format format;
    private final int trackType;
    /**
     * The group is matched by reference in TheoMediaPeriod.findTrackWrapper, so it must stay the
     * object that created it.
     */
    private TrackGroup trackGroup;
    private ChunkSampleStream<TheoChunkSource> sampleStream;

    public TrackWrapper(String trackId, int trackType, Format format) {
        this.trackId = trackId;
        this.trackType = trackType;
        this.format = format;
    }

    public String getTrackId() {
        return trackId;
    }

    public Format getFormat() {
        return format;
    }

    public TrackGroup getTrackGroup() {
        return trackGroup;
    }

    public void setTrackGroup(TrackGroup trackGroup) {
        this.trackGroup = trackGroup;
    }

    public ChunkSampleStream<TheoChunkSource> getSampleStream() {
        return sampleStream;
    }

    public void setSampleStream(ChunkSampleStream<TheoChunkSource> sampleStream) {
        this.sampleStream = sampleStream;
    }

    public boolean hasSampleStream() {
        return sampleStream != null;
    }

    /**
     * Drops only the reference to the stream, without releasing it.
     */
    public void unload() {
        sampleStream = null;
    }

    public int getTrackType() {
        return trackType;
    }
}
