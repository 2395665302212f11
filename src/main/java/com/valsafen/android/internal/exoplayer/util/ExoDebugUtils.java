/*
 * Attaches a video renderer debug listener to a SimpleExoPlayer that writes one Android debug log
 * line for each video event, all under the same tag; it reads event arguments but changes no
 * player state.
 */
package com.valsafen.android.internal.exoplayer.util;

import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Utility class to provide logging messages.
 */
public class ExoDebugUtils {

    /**
     * Each call registers another anonymous listener instance and none is ever removed here, so
     * calling it twice on one player logs each event twice.
     */
    public static void addLogging(SimpleExoPlayer player) {

        player.addVideoDebugListener(new VideoRendererEventListener() {
            @Override
            public void onVideoEnabled(DecoderCounters counters) {
                Log.d("THEXO", "onVideoEnabled");

            }

            @Override
            public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                Log.d("THEXO", "onVideoDecoderInitialized");

            }

            @Override
            public void onVideoInputFormatChanged(Format format) {
                Log.d("THEXO", "onVideoInputFormatChanged");

            }

            @Override
            public void onDroppedFrames(int count, long elapsedMs) {
                // Only the dropped-frame and size callbacks log their arguments; the size message
                // omits rotation and pixel ratio, and the other callbacks log their name alone.
                Log.d("THEXO", "onDroppedFrames count=" + count + " elapsed=" + elapsedMs);

            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                Log.d("THEXO", "onVideoSizeChanged " + width + "," + height);

            }

            @Override
            public void onRenderedFirstFrame(Surface surface) {
                Log.d("THEXO", "onRenderedFirstFrame");

            }

            @Override
            public void onVideoDisabled(DecoderCounters counters) {
                Log.d("THEXO", "onVideoDisabled");

            }
        });

    }
}
