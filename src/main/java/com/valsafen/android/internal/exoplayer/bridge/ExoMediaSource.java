/*
 * Exposes a TheoMediaSource and SimpleExoPlayer to JavaScript. Script first adds video and audio
 * tracks, and each add returns an ExoSourceBuffer bound to the new TrackWrapper. It then calls
 * prepare once, which hands the media source to the player. The prepared flag enforces this order:
 * adding a track or preparing again after prepare throws an Error. unload unloads every buffer
 * created here and then releases the source.
 */
package com.valsafen.android.internal.exoplayer.bridge;

import android.webkit.JavascriptInterface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valsafen.android.internal.cast.chromecast.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.exoplayer.TheoCallbackHandler;
import com.valsafen.android.internal.exoplayer.TheoMediaSource;
import com.valsafen.android.internal.exoplayer.TrackWrapper;

import java.util.ArrayList;
import java.util.List;

public class ExoMediaSource {

    /**
     * Used only inside prepare's listener, to signal the JavaScript callback id once the streams
     * are ready.
     */
    private JavaScriptCallbackHandler exoJSCallbackHandler;
    private final TheoMediaSource mediaSource;
    private final SimpleExoPlayer player;
    /**
     * Holds every buffer handed out, so unload can reach each one. The capacity of 2 fits one
     * video and one audio track, and the list still grows if more are added.
     */
    private final List<ExoSourceBuffer> sourceBuffers;
    /**
     * Set by prepare and not cleared by unload, so after prepare no further tracks can be added.
     */
    private boolean prepared;


    ExoMediaSource(TheoMediaSource mediaSource, SimpleExoPlayer player, JavaScriptCallbackHandler jsCallbackHandler) {
        this.mediaSource = mediaSource;
        this.player = player;
        this.exoJSCallbackHandler = jsCallbackHandler;
        this.sourceBuffers = new ArrayList<>(2);
        this.prepared = false;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public ExoSourceBuffer addVideoSourceBuffer
            (String trackId, String containerMimeType, String codecs, int bitrate, int frameRate, int width, int height) {
        // Tracks must be declared before the player is prepared; afterwards the call fails with an
        // Error rather than an Exception.
        if (prepared) {
            throw new Error();
        }
        // The codecs string fills both the sample MIME type and the codecs fields of the Format.
        // frameRate is widened from int to float, and no initialization data is given.
        Format format = Format.createVideoContainerFormat(trackId, containerMimeType, codecs, codecs, bitrate, width, height, frameRate, null, C.SELECTION_FLAG_DEFAULT);
        // The track is registered under trackId, and the returned wrapper is where the buffer
        // later looks for its sample stream.
        TrackWrapper trackWrapper = mediaSource.addTrack(trackId, C.TRACK_TYPE_VIDEO, format);
        return createSourceBuffer(trackWrapper);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public ExoSourceBuffer addAudioSourceBuffer
            (String trackId, String containerMimeType, String codecs, int bitrate, int channelCount, int sampleRate, String language) {
        if (prepared) {
            throw new Error();
        }
        // Audio counterpart of the video path: channelCount, sampleRate and language go into the
        // Format instead of size and frame rate.
        Format format = Format.createAudioContainerFormat(trackId, containerMimeType, codecs, codecs, bitrate, channelCount, sampleRate, null, C.SELECTION_FLAG_DEFAULT, language);
        TrackWrapper trackWrapper = mediaSource.addTrack(trackId, C.TRACK_TYPE_AUDIO, format);
        return createSourceBuffer(trackWrapper);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void prepare(long durationUs, int callbackId) {
        if (prepared) {
            throw new Error();
        }
        // Set before the player is prepared, so any later add or prepare is rejected even while
        // loading is under way.
        prepared = true;
        // The JavaScript callback fires only once the sample streams exist. Appends made before it
        // fail in ExoSourceBuffer, because no stream is there yet.
        mediaSource.setCallbackHandler(new TheoCallbackHandler() {
            @Override
            public void onSampleStreamsInitialised() {
                exoJSCallbackHandler.handle(callbackId);
                // The durationUs captured from the prepare call is applied only after JavaScript
                // has been notified.
                mediaSource.setDuration(durationUs);
            }
        });
        // The listener is installed before this call, so the initialisation notification has a
        // handler when it arrives.
        player.prepare(mediaSource);
    }

    private ExoSourceBuffer createSourceBuffer(TrackWrapper trackWrapper) {
        // The buffer shares this media source so that its appends can call update on it.
        ExoSourceBuffer exoSourceBuffer = new ExoSourceBuffer(trackWrapper, mediaSource);
        sourceBuffers.add(exoSourceBuffer);
        return exoSourceBuffer;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void unload() {
        for (ExoSourceBuffer sourceBuffer : sourceBuffers) {
            sourceBuffer.unload();
        }
        // Buffers are unloaded before the source is released, and the list is cleared so a second
        // unload does not visit them again.
        mediaSource.releaseSource();
        sourceBuffers.clear();
    }
}
