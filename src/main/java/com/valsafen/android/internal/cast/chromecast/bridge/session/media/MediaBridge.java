/*
 * Mirrors the state of a Cast RemoteMediaClient for a JavaScript page and forwards playback
 * commands to it. SDK listeners registered in the constructor copy idle reason, player state,
 * position, duration, tracks and supported commands into fields, which the JavaScript-facing
 * getters then return. Commands are posted to the main looper, and each resulting PendingResult
 * goes to PendingResultHelper, which answers the JavaScript callback id later from a worker
 * thread. Update listeners registered by id get an alive flag after each status or progress
 * change. onMediaSessionStopped unregisters the SDK listeners, forces an IDLE/INTERRUPTED state,
 * sends a final update and drops all listeners.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session.media;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.gson.Gson;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.internal.cast.chromecast.MediaInfoHelper;
import com.valsafen.android.internal.cast.chromecast.bridge.CastBridgeJsListenerHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.pendingresult.PendingResultHelper;
import com.valsafen.android.internal.cast.chromecast.bridge.session.SessionBridge;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.AsyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MediaBridge {

    private final CastBridgeJsListenerHandler listenerCallbackHandler;
    private final JavaScriptCallbackHandler callbackHandler;
    private final Handler handler;
    private final RemoteMediaClient remoteMediaClient;
    private final SessionBridge.IllegalCastStateExceptionHandler illegalStateExceptionHandler;
    /**
     * Keyed by the JavaScript listener id, so adding an id again replaces its earlier listener.
     * The map is touched both by bridge calls from JavaScript and by SDK callbacks.
     */
    private final Map<Integer, AsyncListener> updateListeners = new ConcurrentHashMap<>(); // non static
    /**
     * Position and duration are kept in milliseconds and only ever set to non-negative values; the
     * getters report seconds.
     */
    private long progress = 0;
    /**
     * Stays null until the first status update, so getIdleReason returns null until then.
     */
    private IdleReason idleReason = null;
    private MediaPlayerState mediaPlayerState = MediaPlayerState.UNKNOWN;
    private double playbackRate = 1.0;
    private long duration = 0;
    private long[] activeTrackIds = new long[0];

    /**
     * tracks, buffers and sourceDescription keep their last non-null value and stay null until
     * first set, which the getters pass on as null.
     */
    private JSONObject tracks;
    private JSONObject buffers;
    private JSONObject sourceDescription;
    /**
     * Names of the media commands the receiver supports. It is rebuilt and read under its own lock
     * so that a reader never sees it half filled.
     */
    private List<String> capabilities  = new ArrayList<>();

    /**
     * Called at the interval given in the constructor (200 ms). It stores the position and
     * duration, then pushes to the update listeners.
     */
    private RemoteMediaClient.ProgressListener progressListener = new RemoteMediaClient.ProgressListener() {
        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            setProgressMs(progressMs);
            setDurationMs(durationMs);
            notifyUpdateListeners();
        }
    };
    private RemoteMediaClient.Listener remoteMediaListener = new RemoteMediaClient.Listener() {

        @Override
        public void onStatusUpdated() {
            // All fields are updated before notifying, so the alive flag sent to listeners
            // reflects this new status.
            setIdleReason(remoteMediaClient.getIdleReason());
            setMediaState(remoteMediaClient.getPlayerState());
            if (remoteMediaClient.getMediaStatus() != null) {
                setProgressMs(remoteMediaClient.getMediaStatus().getStreamPosition());
            }
            updateMediaStatusData();
            notifyUpdateListeners();
        }

        @Override
        public void onMetadataUpdated() {
            // Metadata changes refresh the track and capability data but do not push to listeners.
            updateMediaStatusData();
        }

        // These callbacks are required by the listener type and deliberately do nothing.
        @Override
        public void onQueueStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }
    };


    public MediaBridge(RemoteMediaClient remoteMediaClient,
                       JavaScriptCallbackHandler callbackHandler,
                       CastBridgeJsListenerHandler listenerCallbackHandler,
                       SessionBridge.IllegalCastStateExceptionHandler illegalStateExceptionHandler) {
        this.remoteMediaClient = remoteMediaClient;
        this.callbackHandler = callbackHandler;
        this.listenerCallbackHandler = listenerCallbackHandler;
        this.illegalStateExceptionHandler = illegalStateExceptionHandler;
        // The Cast client is driven only from the main looper, so every command is posted through
        // this handler.
        this.handler = new Handler(Looper.getMainLooper());


        this.remoteMediaClient.addListener(remoteMediaListener);
        // Progress is polled every 200 ms. The duration is seeded right after, since no progress
        // callback may have run yet.
        this.remoteMediaClient.addProgressListener(progressListener, 200);
        setDurationMs(this.remoteMediaClient.getStreamDuration());
        updateInternalCapabilities();
    }

    /**
     * The list is cleared first, so it ends up empty when there is no client or no media status.
     * Each supported command adds one name, e.g. pause and seek supported gives ["PAUSE","SEEK"].
     */
    private void updateInternalCapabilities() {
        synchronized (capabilities) {
            capabilities.clear();
            if (remoteMediaClient == null) {
                return;
            }
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            if (mediaStatus == null) {
                return;
            }
            if (mediaStatus.isMediaCommandSupported(MediaStatus.COMMAND_PAUSE)) {
                capabilities.add("PAUSE");
            }
            if (mediaStatus.isMediaCommandSupported(MediaStatus.COMMAND_SEEK)) {
                capabilities.add("SEEK");
            }
            if (mediaStatus.isMediaCommandSupported(MediaStatus.COMMAND_SET_VOLUME)) {
                capabilities.add("STREAM_VOLUME");
            }
            if (mediaStatus.isMediaCommandSupported(MediaStatus.COMMAND_TOGGLE_MUTE)) {
                capabilities.add("STREAM_MUTE");
            }
        }
    }


    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void getStatus(final int callback) {
        // Pushes the current state to every listener before acknowledging the request, so the page
        // gets the update without waiting for the next status change.
        notifyUpdateListeners();
        callbackHandler.handle(callback);
    }

    /**
     * Runs the command on the main thread. An IllegalStateException thrown by the client answers
     * the JavaScript callback with an error and is passed to the session's handler. Failures
     * reported later through the PendingResult reach JavaScript by way of PendingResultHelper
     * instead.
     */
    private void postToMainWErrorCB(final Runnable runnable, final int callbackId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (IllegalStateException e) {
                        callbackHandler.error(callbackId);
                        illegalStateExceptionHandler.onIllegalStateException(e);
                    }
                }
            });
    }

    /**
     * Does nothing until the status carries media info. Receiver custom data takes precedence:
     * when present, tracks, buffers and sourceDescription are read from it; otherwise tracks are
     * built from the media info's track list. Fields are overwritten only by non-null values, so
     * custom data without "buffers" keeps the earlier buffers.
     */
    public void updateMediaStatusData() {
        final MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
        if (mediaStatus != null && mediaStatus.getMediaInfo() != null) {
            JSONObject customData = mediaStatus.getCustomData();
            JSONObject tracks;
            if (customData == null) {
                tracks = MediaInfoHelper.createJsonTracks(mediaStatus.getMediaInfo().getMediaTracks());
            } else {
                tracks = customData.optJSONObject("tracks");
                JSONObject buffers = customData.optJSONObject("buffers");
                if (buffers != null) {
                    this.buffers = buffers;
                }
                JSONObject sourceDescription = customData.optJSONObject("sourceDescription");
                if (sourceDescription != null) {
                    this.sourceDescription = sourceDescription;
                }
            }
            if (tracks != null) {
                this.tracks = tracks;
            }
            activeTrackIds = mediaStatus.getActiveTrackIds();
            playbackRate = mediaStatus.getPlaybackRate();
            updateInternalCapabilities();
        }
    }

    private void notifyUpdateListeners() {
        if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
            Log.d("CHROMECASTBRIDGE", "MediaBridge notifyUpdateListeners updateListeners.size() [" + updateListeners.size() + "]");
        }
        // Iterates over a snapshot, so listeners added or removed during the loop don't disturb
        // it. No completion is awaited, hence the no-op done callback.
        List<AsyncListener> allListeners = new ArrayList<>(updateListeners.values());
        // Alive is false only for IDLE with reason NONE; IDLE with FINISHED, for example, still
        // counts as alive.
        boolean isAlive = !(mediaPlayerState == MediaPlayerState.IDLE && idleReason == IdleReason.NONE);
        for (AsyncListener listener: allListeners) {
            listener.listen(isAlive, DoneCallback.NOOP_DONECALLBACK);
        }
    }

    private void setStdResultCallback(int callbackId,
                                      @NonNull PendingResult<RemoteMediaClient.MediaChannelResult> result,
                                      long maxMillisWait) {
        PendingResultHelper.handleResultCallbackWithId(callbackId, result, maxMillisWait, callbackHandler);
    }

    /**
     * Convenience overload that applies the standard 3000 ms wait.
     */
    private void setStdResultCallback(int callbackId,
                                      @NonNull PendingResult<RemoteMediaClient.MediaChannelResult> result) {
        setStdResultCallback(callbackId, result, PendingResultHelper.STD_MAX_MILLIS_WAIT_FOR_CALLBACK);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getActiveTrackIds() {
        return ValsaFenSerializer.toJson(activeTrackIds);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getTracks() {
        // Returns the stored JSON as text, or null if no track data has arrived.
        return tracks != null ? tracks.toString() : null;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getBuffers() {
        return buffers != null ? buffers.toString() : null;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getSourceDescription() {
        return sourceDescription != null ? sourceDescription.toString() : null;
    }

    /**
     * A later status whose custom data includes "sourceDescription" overwrites the value set here.
     */
    public void setSourceDescription(JSONObject sourceDescription) {
        this.sourceDescription = sourceDescription;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public double getPlaybackRate() {
        return playbackRate;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getIdleReason() {
        // The stored reason is reported only while the player is IDLE; in any other state this
        // returns null.
        String idleReasonName = idleReason == null ? null : idleReason.name();
        return mediaPlayerState == MediaPlayerState.IDLE ? idleReasonName : null;
    }

    private void setIdleReason(IdleReason newIdleReason) {
        idleReason = newIdleReason;
    }

    private void setIdleReason(int newIdleReason) {
        setIdleReason(IdleReason.fromInt(newIdleReason));
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getMediaPlayerState() {
        return mediaPlayerState.name();
    }

    private void setMediaState(int newMediaStatus) {
        MediaPlayerState newState = MediaPlayerState.fromInt(newMediaStatus);
        setMediaSessionState(newState);
    }

    private void setMediaSessionState(MediaPlayerState newState) {
        mediaPlayerState = newState;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public double getEstimatedTime() {
        // Converts milliseconds to seconds, e.g. 12345 ms gives 12.345.
        return ((double) progress) / 1000;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public double getDuration() {
        return ((double) duration) / 1000;
    }

    /**
     * Negative durations are ignored and the previous value is kept.
     */
    private void setDurationMs(long duration) {
        if (duration >= 0) {
            this.duration = duration;
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void addUpdateListener(final int listenerId) {
        // Each JavaScript listener is wrapped so that the alive flag and the done callback are
        // forwarded to listenerCallbackHandler under the same id.
        addUpdateListener(listenerId, new AsyncListener<Boolean>() {
            @Override
            public void listen(Boolean alive, DoneCallback doneCallback) {
                listenerCallbackHandler.handleWithCallback(listenerId, doneCallback, alive);
            }
        });
    }

    private <T> void addUpdateListener(Integer listenerId, AsyncListener<T> listener) {
        updateListeners.put(listenerId, listener);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void setActiveTrackIds(final String activeIdsJson, final int callbackId) {
        postToMainWErrorCB(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Expects a JSON array of numbers such as "[1,2]", parsed into the track ids to
                // activate.
                long [] activeIds = gson.fromJson(activeIdsJson, long[].class);
                setStdResultCallback(callbackId, remoteMediaClient.setActiveMediaTracks(activeIds));
            }
        }, callbackId);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void pause(final int callbackId) {
        postToMainWErrorCB(new Runnable() {
            @Override
            public void run() {
                setStdResultCallback(callbackId, remoteMediaClient.pause());
            }
        }, callbackId);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void play(final int callbackId) {
        postToMainWErrorCB(new Runnable() {
            @Override
            public void run() {
                setStdResultCallback(callbackId, remoteMediaClient.play());
            }
        }, callbackId);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void removeUpdateListener(int listenerId) {
        // Removing an id that isn't registered has no effect.
        updateListeners.remove(listenerId);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void seek(final double currentTime, final int callbackId) {
        postToMainWErrorCB(new Runnable() {
            @Override
            public void run() {
                // Seconds from JavaScript become whole milliseconds, truncated, e.g. 12.3456 gives
                // 12345.
                long seekTimeMs = (long) (currentTime * 1000);
                setStdResultCallback(callbackId, remoteMediaClient.seek(seekTimeMs));
            }
        }, callbackId);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void stop(final int callbackId) {
        if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
            Log.d("CHROMECASTBRIDGE", "MediaBridge stop() cb [" + callbackId + "]");
        }
        postToMainWErrorCB(new Runnable() {
            @Override
            public void run() {
                setStdResultCallback(callbackId, remoteMediaClient.stop());
            }
        }, callbackId);
    }

    private void setProgressMs(long progress) {
        if (progress >= 0) {
            this.progress = progress;
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getSupportedMediaCommands() {
        // Serializes under the same lock used for the rebuild, so a half-built list is never
        // returned.
        synchronized (capabilities) {
            return ValsaFenSerializer.toJson(capabilities);
        }
    }

    /**
     * A killed session is handled exactly like a stopped media session.
     */
    public void onSessionKilled() {
        if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
            Log.d("CHROMECASTBRIDGE", "MediaBridge " + "onSessionKilled");
        }
        onMediaSessionStopped();
    }

    public void onMediaSessionStopped() {
        if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
            Log.d("CHROMECASTBRIDGE", " onMediaSessionStopped() {\n");
        }
        // The SDK listeners are removed first, so no later callback can overwrite the forced
        // IDLE/INTERRUPTED state. Listeners are notified once more before they are cleared, so
        // they receive that final state and nothing after it.
        remoteMediaClient.removeListener(remoteMediaListener);
        remoteMediaClient.removeProgressListener(progressListener);
        setMediaSessionState(MediaPlayerState.IDLE);
        setIdleReason(IdleReason.INTERRUPTED);
        notifyUpdateListeners();
        updateListeners.clear();
    }
}
