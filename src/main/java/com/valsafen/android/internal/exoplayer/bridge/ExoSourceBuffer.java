/*
 * Exposes one track's buffer to JavaScript. Script passes segment identifiers and time ranges,
 * which are wrapped as segment-scheme Uris and given to the chunk source of the track's sample
 * stream. Both append methods throw when the sample stream does not exist, while endOfStream and
 * reset quietly do nothing in that case. Each media append also calls update on the shared media
 * source. unload clears and releases the stream, then unloads the track.
 */
package com.valsafen.android.internal.exoplayer.bridge;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.valsafen.android.internal.exoplayer.TheoChunkSource;
import com.valsafen.android.internal.exoplayer.TheoMediaSource;
import com.valsafen.android.internal.exoplayer.TrackWrapper;
import com.valsafen.android.internal.exoplayer.util.TimeRange;

public class ExoSourceBuffer {

    private final static String TAG = "ExoSourceBuffer";


    private final TrackWrapper trackWrapper;
    private final TheoMediaSource theoMediaSource;


    ExoSourceBuffer(TrackWrapper trackWrapper, TheoMediaSource theoMediaSource) {
        this.trackWrapper = trackWrapper;
        this.theoMediaSource = theoMediaSource;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void appendInitializer(String initializerUri) {
        // Any exception from building the Uri or appending reaches the JavaScript caller
        // unchanged.
        try {
            final Uri uri = createSegmentUri(initializerUri);
            tryAppendInitializer(uri);
        } catch (Exception e) {
            throw e;
        }
    }

    private void tryAppendInitializer(Uri uri) {
        if (trackWrapper.hasSampleStream()) {
            TheoChunkSource theoChunkSource = trackWrapper.getSampleStream().getChunkSource();
            theoChunkSource.appendInitializer(uri);
        } else {
            // Reached when the track's sample stream has not been created yet.
            throw new RuntimeException("Assertion failed: SampleStream is null");
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void append(String mediaUri, long startTimeUs, long endTimeUs) {
        try {
            final Uri uri = createSegmentUri(mediaUri);
            // Start and end are given in microseconds.
            final TimeRange timeRange = TimeRange.fromMicroSeconds(startTimeUs, endTimeUs);
            tryAppend(uri, timeRange);
        } catch (Exception e) {
            throw e;
        }
    }

    private void tryAppend(Uri uri, TimeRange timeRange) {
        if (trackWrapper.hasSampleStream()) {
            TheoChunkSource theoChunkSource = trackWrapper.getSampleStream().getChunkSource();
            theoChunkSource.append(uri, timeRange);
            // After the chunk source takes the segment, the shared media source is updated so it
            // sees the new range.
            theoMediaSource.update();
        } else {
            throw new RuntimeException("Assertion failed: SampleStream is null");
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void endOfStream() {
        // Unlike the append methods, this does nothing when there is no stream yet.
        if (trackWrapper.hasSampleStream()) {
            TheoChunkSource theoChunkSource = trackWrapper.getSampleStream().getChunkSource();
            theoChunkSource.tagEndOfStream();
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void reset() {
        if (trackWrapper.hasSampleStream()) {
            TheoChunkSource theoChunkSource = trackWrapper.getSampleStream().getChunkSource();
            theoChunkSource.resetData();
        }
    }

    @NonNull
    private Uri createSegmentUri(String mediaUri) {
        // For example "seg1.m4s" becomes a Uri with scheme segment and path seg1.m4s, which the
        // chunk source receives.
        return new Uri.Builder().scheme("segment").path(mediaUri).build();
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void unload() {
        if (trackWrapper.hasSampleStream()) {
            TheoChunkSource theoChunkSource = trackWrapper.getSampleStream().getChunkSource();
            // Buffered data is reset before the stream is released. The track is unloaded even
            // when no stream was ever created.
            theoChunkSource.resetData();
            trackWrapper.getSampleStream().release();
        }
        trackWrapper.unload();
    }
}
