/*
 * Connects a JavaScript layer, through methods exposed to both WebView and Crosswalk, to one Cast
 * framework session and the media loaded on it. JavaScript calls may arrive off the main thread,
 * so most work on the session is posted to a main-looper handler, and IllegalStateException is
 * turned into error callbacks for the JavaScript callback id. A SessionManager listener adopts a
 * starting session while a session request id is set, then stops and forgets that session when it
 * ends or fails to start. The adopted session, the derived status, the current MediaBridge and the
 * lists of JavaScript listener ids are shared state. Status changes reach the JavaScript cast
 * listeners through AsyncListenerExecutor. Each successful media load replaces the MediaBridge.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.internal.cast.chromecast.CastAudioManager;
import com.valsafen.android.internal.cast.chromecast.GlobalChromecastImpl;
import com.valsafen.android.internal.cast.chromecast.MediaInfoHelper;
import com.valsafen.android.internal.cast.chromecast.bridge.CastBridgeJsListenerHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.ErrorCode;
import com.valsafen.android.internal.cast.chromecast.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.SessionListener;
import com.valsafen.android.internal.cast.chromecast.bridge.pendingresult.AlwaysCalledResultCallback;
import com.valsafen.android.internal.cast.chromecast.bridge.pendingresult.PendingResultHelper;
import com.valsafen.android.internal.cast.chromecast.bridge.session.media.MediaBridge;
import com.valsafen.android.internal.cast.chromecast.bridge.session.media.MediaPlayerState;
import com.valsafen.android.internal.util.AsyncListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class acts as a bridge between JS and the chromecast API sessions.
 */
public class SessionBridge {

    /**
     * Answers one-shot JavaScript callbacks by id: handle on success, error on failure.
     */
    final JavaScriptCallbackHandler callbackHandler;
    /**
     * Calls long-lived JavaScript listeners by id, for cast, media and message listeners alike.
     */
    final CastBridgeJsListenerHandler listenerCallbackHandler;
    /**
     * Replaced on every successful load, and set to null when the bridge switches to another
     * session or none.
     */
    MediaBridge mediaBridge;

    /**
     * Shared with every MediaBridge created here. A fatal report stops this bridge's session
     * state.
     */
    final IllegalCastStateExceptionHandler illegalStateExceptionHandler;
    final CastAudioManager castAudioManager;
    /**
     * Null until onSessionStarting adopts a session while a request is pending. It is set back to
     * null once listeners have heard about the STOPPED status.
     */
    @Nullable
    CastSession session;
    private final SessionManagerListener<CastSession> castSessionManagerListener;
    private final SessionListener sessionListener;
    /**
     * Kept as one instance so the same object that onSessionStarted adds can later be removed in
     * clearSessionSpecificListeners.
     */
    private final Cast.Listener castListener = new BridgeSessionCastListener();
    /**
     * Maps each namespace to its JS listener ids. One native callback is registered on the session
     * per namespace when its list goes from empty to one entry, and it is removed when the list
     * empties again. The bridge thread changes the map and its lists while the main looper reads
     * and clears them, so both are concurrent collections.
     */
    private final Map<String, List<Integer>> messageListeners = new ConcurrentHashMap<>();
    @NonNull
    private final Cast.MessageReceivedCallback nativeMessageListener = new Cast.MessageReceivedCallback() {
        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            List<Integer> ListenerIDs = messageListeners.get(namespace);
            if (ListenerIDs != null) {
                for (int listenerID : ListenerIDs) {
                    listenerCallbackHandler.call(listenerID, namespace, message);
                }
            }
        }
    };
    @NonNull
    private final List<Integer> mediaListeners = new CopyOnWriteArrayList<>();
    @NonNull
    final List<Integer> castListeners = new CopyOnWriteArrayList<>();
    @NonNull
    private final SessionManager sessionManager;
    /**
     * -1 means no session request is pending. Any other value lets onSessionStarting adopt
     * whichever session starts next. Nothing here resets it to -1.
     */
    public int sessionRequestCallbackId = -1;
    @NonNull
    SessionStatus status = SessionStatus.STOPPED;
    /**
     * A cached mute flag. It is written after setMute returns without throwing and refreshed in
     * onVolumeChanged. isMute returns it without querying the receiver.
     */
    private boolean mute = false;

    /**
     * 10 * 1000 = 10000 ms, the wait handed to PendingResultHelper for a media load result.
     */
    private static final int MEDIA_SESSION_WAIT_TIME = 10 * 1000;

    /**
     * Work that touches the session is posted here so it runs on the main thread rather than on
     * the thread that delivered the JavaScript call.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The session manager listener is registered at once, so session events reach this bridge from
     * construction until onDestroy removes it.
     */
    public SessionBridge(@NonNull SessionManager sessionManager, JavaScriptCallbackHandler callbackHandler, CastBridgeJsListenerHandler castBridgeJsListenerHandler, SessionListener sessionListener, CastAudioManager castAudioManager) {
        this.sessionManager = sessionManager;
        this.callbackHandler = callbackHandler;
        this.listenerCallbackHandler = castBridgeJsListenerHandler;
        this.castSessionManagerListener = new BridgeSessionManagerListener();
        this.sessionListener = sessionListener;
        this.castAudioManager = castAudioManager;
        this.illegalStateExceptionHandler = new IllegalCastStateExceptionHandler();
        sessionManager.addSessionManagerListener(castSessionManagerListener, CastSession.class);
    }

    private boolean isAlive() {
        return !SessionStatus.STOPPED.equals(this.status);
    }

    private void postToMain(Runnable r) {
        handler.post(r);
    }

    /**
     * Only IllegalStateException is caught. It fails the given callback id and is passed on as
     * non-fatal, so the session is kept. Other exceptions propagate out of the posted runnable.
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
     * Does nothing. Pausing keeps the session, listeners and status as they are.
     */
    public void onPause() {
    }

    /**
     * Acts only when a session is held. It recomputes the status directly, which notifies no one
     * by itself, and then tells every cast listener the current status whether or not it changed.
     */
    public void onResume() {
        if (session != null) {
            castAudioManager.setAudioStreamToCast();
            updateInternalStatus();
            AsyncListenerExecutor.executeAll(createAsyncListeners(castListeners), status, DoneCallback.NOOP_DONECALLBACK);
        }
    }

    /**
     * Wraps each id so AsyncListenerExecutor can wait on the JavaScript side through the done
     * callback. isAlive is read when listen runs, not when the list is built. The parameter
     * shadows the field of the same name.
     */
    final List<AsyncListener<SessionStatus>> createAsyncListeners(List<Integer> castListeners) {
        List<AsyncListener<SessionStatus>> listeners = new ArrayList<>();
        for (final int listenerId : castListeners) {
            listeners.add(new AsyncListener<SessionStatus>() {
                @Override
                public void listen(SessionStatus status, DoneCallback done) {
                    listenerCallbackHandler.handleWithCallback(listenerId, done, isAlive());
                }
            });
        }
        return listeners;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public MediaBridge getCurrentMediaBridge() {
        return mediaBridge;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getStatus() {
        if (status == null) {
            return SessionStatus.STOPPED.name();
        }
        return status.name();
    }

    /**
     * Notifies without waiting for anything afterwards.
     */
    private void setStatus(SessionStatus newStatus) {
        setStatus(newStatus, DoneCallback.NOOP_DONECALLBACK);
    }

    /**
     * Listeners run only on a real change. On an unchanged status, done still runs at once, so
     * follow-up work such as setSession(null) is not lost. For example, a second setSessionStopped
     * finds STOPPED, skips the listeners and calls done immediately.
     */
    private void setStatus(SessionStatus newStatus, DoneCallback done) {
        if (status != newStatus) {
            status = newStatus;
            AsyncListenerExecutor.executeAll(createAsyncListeners(castListeners), newStatus, done);
        } else {
            done.handleResult();
        }
    }


    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void addMediaListener(int listenerID) {
        this.mediaListeners.add(listenerID);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void addMessageListener(final String newNameSpace, int listenerID) {
        if (session == null) {
            illegalStateExceptionHandler.onIllegalStateException(new IllegalStateException("Session stopped"), true);
            return;
        }
        // The list is created on first use and stays in the map after it empties, so the isEmpty
        // check below also catches a namespace whose listeners were all removed.
        if (!messageListeners.containsKey(newNameSpace)) {
            messageListeners.put(newNameSpace, new CopyOnWriteArrayList<Integer>());
        }
        if (messageListeners.get(newNameSpace).isEmpty()) {
            //first new Listener on new namespace
            onMessageListenerAddedForNewNameSpace(newNameSpace);
        }
        messageListeners.get(newNameSpace).add(listenerID);
    }

    /**
     * Registration happens on the main thread and reads session when the runnable runs. An
     * IOException is wrapped as an IllegalStateException, and both failures are fatal, so a failed
     * registration stops the session state.
     */
    private void onMessageListenerAddedForNewNameSpace(final String newNameSpace) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    session.setMessageReceivedCallbacks(newNameSpace, nativeMessageListener);
                } catch (IOException e) {
                    illegalStateExceptionHandler.onIllegalStateException(new IllegalStateException(e.getMessage()), true);
                } catch (IllegalStateException e) {
                    illegalStateExceptionHandler.onIllegalStateException(e, true);
                }
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void removeMessageListener(final String namespace, int listenerID) {
        if (session == null) {
            illegalStateExceptionHandler.onIllegalStateException(new IllegalStateException("Session stopped"), true);
            return;
        }
        // A namespace without listeners, or one cleared by a session change, has nothing to remove.
        if (!messageListeners.containsKey(namespace)) {
            return;
        }
        // Boxing the id makes this call List.remove(Object), which removes by value. A bare int
        // would select remove(int index): removing id 7 from the list [7] would then throw
        // IndexOutOfBoundsException.
        this.messageListeners.get(namespace).remove(new Integer(listenerID));
        // When the last id goes, the native callback is detached, while the empty list stays in
        // the map.
        if (messageListeners.get(namespace).isEmpty()) {
            onNoMoreMessageListenersForNameSpace(namespace);
        }
    }

    /**
     * Detaches on the main thread. IOException and IllegalArgumentException are swallowed, so a
     * failed detach leaves no trace.
     */
    private void onNoMoreMessageListenersForNameSpace(final String namespace) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    session.removeMessageReceivedCallbacks(namespace);
                } catch (IOException | IllegalArgumentException e) {
                }
            }
        });
    }


    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void addCastListener(int listenerId) {
        this.castListeners.add(listenerId);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void removeCastListener(int listenerID) {
        // Boxed for the same reason as in removeMessageListener: the id is removed by value, not
        // by position.
        this.castListeners.remove(new Integer(listenerID));
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void loadMedia(String loadRequestJSON, final int callbackId) {
        JSONObject loadRequest;
        try {
            loadRequest = new JSONObject(loadRequestJSON);

            final boolean autoPlay = loadRequest.optBoolean("autoplay", true);
            // currentTime is read in seconds and turned into milliseconds. For example, 12 becomes
            // 12000, and a missing value becomes 0. autoplay defaults to true, and customData may
            // be null.
            final long startTimeMS = 1000 * loadRequest.optLong("currentTime", 0);
            final JSONObject customData = loadRequest.optJSONObject("customData");
            // The runnable carries the state of one load. The remote media client is captured when
            // it runs. alreadyCalledBack lets only the first of success or error reach callbackId,
            // because both the metadata listener and the pending result can report.
            postToMainWErrorCB(new Runnable() {
                RemoteMediaClient remoteMediaClient;
                public boolean alreadyCalledBack = false;


                // Only onMetadataUpdated acts. The other callbacks are empty.
                final RemoteMediaClient.Listener remoteMediaClientListener = new RemoteMediaClient.Listener() {
                    @Override
                    public void onStatusUpdated() {

                    }

                    @Override
                    public void onMetadataUpdated() {
                        MediaPlayerState playerState = null;
                        if (remoteMediaClient != null) {
                            playerState = MediaPlayerState.fromInt(session.getRemoteMediaClient().getPlayerState());
                            if (playerState != MediaPlayerState.IDLE) {
                                //that's a good indication, the remote is now receiving our mediaItem
                                onMediaLoadSuccessResult();
                            }
                        } else {
                            //  remoteMediaClient is null, we have no good mean to know if the load goes well
                            onMediaLoadError("No RemoteMediaClient");
                        }
                        if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                            Log.d("CHROMECASTBRIDGE", "RemoteMediaClient.Listener onMetadataUpdated, PlayerState [" + playerState + "]");
                        }

                    }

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


                // Stops the previous MediaBridge, builds a new one on the session's current remote
                // media client, and fills in the source description from customData when present.
                // It then answers the callback, routes audio to the cast, calls the media
                // listeners, and finally notifies the cast listeners with the unchanged status.
                void onMediaLoadSuccessResult() {
                    if (alreadyCalledBack) {
                        return;
                    }
                    alreadyCalledBack = true;
                    if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                        Log.d("CHROMECASTBRIDGE", "SessionBridge onMediaLoadSuccessResult");
                    }

                    if (mediaBridge != null) {
                        mediaBridge.onMediaSessionStopped();
                    }
                    //a new bridge is created for every loaded media
                    mediaBridge = new MediaBridge(session.getRemoteMediaClient(), callbackHandler, listenerCallbackHandler, illegalStateExceptionHandler);
                    if (customData != null) {
                        // the SourceDescription is in the customData
                        mediaBridge.setSourceDescription(customData.optJSONObject("sourceDescription"));
                    }
                    // mediaBridge is already replaced at this point, so getCurrentMediaBridge
                    // returns the new bridge to code that runs in this callback.
                    callbackHandler.handle(callbackId);
                    castAudioManager.setAudioStreamToCast();
                    callMediaListeners();
                    if (session != null && session.getRemoteMediaClient() != null) {
                        //we don't need that listener anymore
                        session.getRemoteMediaClient().removeListener(remoteMediaClientListener);
                    }
                    //we just went on Media -> Warn all the SessionBridge listeners again
                    AsyncListenerExecutor.executeAll(createAsyncListeners(castListeners), status, DoneCallback.NOOP_DONECALLBACK);
                }

                // Fails callbackId with LOAD_MEDIA_FAILED and the given text. It also detaches the
                // metadata listener from the captured client and re-notifies the cast listeners,
                // even though the status is unchanged.
                void onMediaLoadError(String statusString) {
                    if (alreadyCalledBack) {
                        return;
                    }
                    alreadyCalledBack = true;
                    Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG);
                    Log.d("CHROMECASTBRIDGE", "SessionBridge onMediaLoadError");
                    callbackHandler.error(callbackId, ErrorCode.LOAD_MEDIA_FAILED, statusString);
                    if (remoteMediaClient != null) {
                        remoteMediaClient.removeListener(remoteMediaClientListener);
                    }
                    AsyncListenerExecutor.executeAll(createAsyncListeners(castListeners), status, DoneCallback.NOOP_DONECALLBACK);

                }

                @Override
                public void run() {

                    if (session != null) {
                        remoteMediaClient = session.getRemoteMediaClient();
                    }

                    try {
                        // Called before any check, so GlobalChromecastImpl hears about every load
                        // attempt, including ones that then fail.
                        GlobalChromecastImpl.getInstance().onMediaLoadCalled(SessionBridge.this);

                        if (remoteMediaClient != null) {
                            // Builds the MediaInfo from the whole request object. A null result is
                            // reported as an error, and no load is sent.
                            MediaInfo mediaInfo = MediaInfoHelper.createMediaInfo(loadRequest);
                            if (mediaInfo != null) {
                                if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                                    String load = loadRequest != null ? loadRequest.toString() : "no loadRequest";
                                    Log.d("CHROMECASTBRIDGE", " load called in SessionBridge, loadRequest [" + load + "]");
                                }
                                // Combines autoplay, customData and the start position in
                                // milliseconds, for example 12000 for currentTime 12.
                                MediaLoadOptions options = new MediaLoadOptions.Builder().setAutoplay(autoPlay)
                                        .setCustomData(customData).setPlayPosition(startTimeMS).build();
                                //we add this listener in order to know as fast as possible if the media is loaded
                                remoteMediaClient.addListener(remoteMediaClientListener);
                                // The listener is attached before load is called, so a metadata
                                // update that arrives early is not missed.
                                PendingResult<RemoteMediaClient.MediaChannelResult> pendingResult = remoteMediaClient.load(mediaInfo, options);
                                // The result is posted back to the main handler. There the
                                // listener is detached first, and then success or error is
                                // reported, subject to the alreadyCalledBack guard.
                                AlwaysCalledResultCallback resultCallback = new AlwaysCalledResultCallback() {
                                    @Override
                                    public void onResult(final boolean isSuccess) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //we don't need that listener anymore
                                                remoteMediaClient.removeListener(remoteMediaClientListener);
                                                if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                                                    Log.d("CHROMECASTBRIDGE", " load CallBack [" + callbackId + "] called in SessionBridge, success [" + isSuccess + "]");
                                                }
                                                if (isSuccess) {
                                                    onMediaLoadSuccessResult();
                                                } else {
                                                    onMediaLoadError("Load failed");
                                                }
                                            }
                                        });
                                    }
                                };
                                // The helper receives callbackId, the pending result and the 10000
                                // ms wait.
                                PendingResultHelper
                                        .handleResultCallbackWithCustomCallback(callbackId, pendingResult, MEDIA_SESSION_WAIT_TIME, resultCallback);
                            } else {
                                onMediaLoadError("No media info for the load request");
                            }
                        } else {
                            onMediaLoadError("No session");
                        }
                    } catch (IllegalStateException e) {
                        onMediaLoadError("IllegalStateException occured: " + e.getMessage());
                        illegalStateExceptionHandler.onIllegalStateException(e, true);
                    }
                }
            }, callbackId);

        } catch (JSONException e) {
            callbackHandler.error(callbackId, ErrorCode.LOAD_MEDIA_FAILED, "bad json object passed for loadRequestJSON");
        }
    }

    /**
     * Each media listener is called with an empty argument array.
     */
    final void callMediaListeners() {
        for (int listener : mediaListeners) {
            listenerCallbackHandler.call(listener, new String[0]);
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void sendMessage(final String nameSpace, final String message, final int callbackId) {
        postToMainWErrorCB(new Runnable() {
            @Override
            public void run() {
                PendingResult<Status> pendingResult = null;
                if (session != null && session.getRemoteMediaClient() != null && isAlive()) {
                    pendingResult = session.sendMessage(nameSpace, message);
                }
                if (pendingResult != null) {
                    PendingResultHelper
                            .handleResultCallbackWithId(callbackId, pendingResult, PendingResultHelper.STD_MAX_MILLIS_WAIT_FOR_CALLBACK, callbackHandler);
                } else {
                    callbackHandler.error(callbackId);
                }

            }
        }, callbackId);
    }


    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void setReceiverMuted(final boolean newMuteValue, final int callbackId) {
        postToMainWErrorCB(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    try {
                        session.setMute(newMuteValue);
                        mute = newMuteValue;
                        AsyncListenerExecutor.executeAll(createAsyncListeners(castListeners), status, new DoneCallback() {
                            @Override
                            public void handleResult() {
                                callbackHandler.handle(callbackId);
                            }
                        });

                    } catch (IllegalStateException e) {
                        callbackHandler.error(callbackId, null, e.getMessage());
                        illegalStateExceptionHandler.onIllegalStateException(e);
                    } catch (IOException e) {
                        callbackHandler.error(callbackId, null, e.getMessage());
                    }
                } else {
                    callbackHandler.error(callbackId);
                }

            }

        }, callbackId);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public double getVolume() {
        return 1.0f;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public boolean isMute() {
        return mute;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void endSession(final boolean stopCast, final int callbackId) {
        postToMainWErrorCB(new Runnable() {
            @Override
            public void run() {
                if (session != null && sessionManager.getCurrentCastSession() == session) {
                   sessionManager.endCurrentSession(stopCast);
                }
                killMediaSession();
                callbackHandler.handle(callbackId);
            }
        }, callbackId);
    }

    public boolean hasCastSession() {
        return session != null;
    }

    /**
     * Handing over the same instance does nothing. Otherwise the old session's listeners and media
     * bridge are dropped before the swap. When no session was held, nothing is cleared, so
     * listeners added before the first session survive adoption.
     */
    private void setSession(CastSession newSession) {
        if (session == newSession) {
            //we already know this one
            return;
        }
        if (session != null) {
            clearSessionSpecificListeners();
            if (mediaBridge != null) {
                mediaBridge.onSessionKilled();
                mediaBridge = null;
            }
        }
        session = newSession;
    }

    /**
     * Must run while session still holds the old instance, which setSession guarantees by
     * assigning afterwards. The JavaScript id lists are emptied, and the cast listener and each
     * namespace callback are detached from the old session. IOException is ignored, and then the
     * namespace map is emptied.
     */
    private void clearSessionSpecificListeners() {
        castListeners.clear();
        mediaListeners.clear();
        if (session != null) {
            session.removeCastListener(castListener);
            for (String nameSpace : messageListeners.keySet()) {
                try {
                    session.removeMessageReceivedCallbacks(nameSpace);
                } catch (IOException e) {
                    //ignored, the listener could not be detached
                }
            }
        }
        messageListeners.clear();
    }

    /**
     * Returns null when no session is held.
     */
    public CastDevice getCastDevice() {
        if (session == null) {
            return null;
        }
        return session.getCastDevice();
    }

    /**
     * Listeners hear STOPPED, with isAlive now false, before setSession(null) empties their lists.
     * Reversing the order would drop them before the stop could be reported.
     */
    public void setSessionStopped() {
        setStatus(SessionStatus.STOPPED, new DoneCallback() {
            @Override
            public void handleResult() {
                setSession(null);
            }
        });
    }

    /**
     * Stops the session state, then unregisters from the session manager and GlobalChromecastImpl,
     * and finally drops the media bridge.
     */
    public void onDestroy() {
        setSessionStopped();
        sessionManager.removeSessionManagerListener(castSessionManagerListener, CastSession.class);
        GlobalChromecastImpl.getInstance().unRegisterSessionBridge(this);
        mediaBridge = null;
    }

    /**
     * Assigns status directly and notifies no one. Callers decide whether to tell the listeners.
     * The checks run in order: connected, then connecting, then disconnected together with
     * suspended. Any other case, such as disconnected but not suspended, or no session, yields
     * STOPPED.
     */
    private void updateInternalStatus() {
        SessionStatus newSessionStatus = SessionStatus.STOPPED;
        if (session != null) {
            if (session.isConnected()) {
                newSessionStatus = SessionStatus.CONNECTED;
            } else if (session.isConnecting()) {
                newSessionStatus = SessionStatus.CONNECTING;
            } else if (session.isDisconnected() && session.isSuspended()) {
                newSessionStatus = SessionStatus.DISCONNECTED;

            }
        }
        status = newSessionStatus;
    }

    /**
     * The one-argument form is non-fatal and only logs. Passing true also calls killMediaSession.
     */
    public class IllegalCastStateExceptionHandler{
        public void onIllegalStateException(IllegalStateException e) {
            onIllegalStateException(e, false);
        }
        public void onIllegalStateException(IllegalStateException e, boolean killMediaSession) {
            if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                Log.d("CHROMECASTBRIDGE", " onIllegalStateException e.getMessage() ["+e.getMessage()+"]" +
                        ", fatal [" + killMediaSession + "]");
            }
            if (killMediaSession) {
                killMediaSession();
            }
        }
    }

    /**
     * Events are acted on only for the session already held. The exception is onSessionStarting,
     * which adopts a session while a request id is set.
     */
    private class BridgeSessionManagerListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                Log.d("CHROMECASTBRIDGE", "SessionBridge CastSessession.Listener onSessionStarted" +
                        ", sessionID [" + castSession.getSessionId() + "]");
            }

            //THis session Bridge was previously connected
            if (castSession == session) {
                //we stopped the bridge
                killMediaSession();
            }
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            //not supported
        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int error) {

        }

        @Override
        public void onSessionStarted(CastSession castSession, String s) {
            if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                Log.d("CHROMECASTBRIDGE", "SessionBridge CastSessession.Listener onSessionStarted" +
                        ", sessionID [" + castSession.getSessionId() + "]");
            }

            if (session == castSession) {
                SessionBridge.this.onSessionStarted(castSession, s);
            }
        }

        @Override
        public void onSessionStarting(CastSession castSession) {
            if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                Log.d("CHROMECASTBRIDGE", "SessionBridge CastSessession.Listener onSessionStarting" +
                        ", sessionID [" + castSession.getSessionId() + "]");
            }
            if (sessionRequestCallbackId != -1) {
                //us, we just asked for a session set it
                setSession(castSession);
                updateInternalStatus();
            }

        }

        @Override
        public void onSessionEnding(CastSession castSession) {

        }

        @Override
        public void onSessionResuming(CastSession castSession, String s) {

        }

        @Override
        public void onSessionStartFailed(final CastSession castSession, final int i) {
            if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                Log.d("CHROMECASTBRIDGE", "SessionBridge CastSessession.Listener onSessionStartFailed" +
                        ", sessionID [" + castSession.getSessionId() + "]");
            }
            if (session == castSession) {
                setStatus(SessionStatus.STOPPED, new DoneCallback() {
                    @Override
                    public void handleResult() {
                        sessionListener.notifySessionStartFailed(castSession, i);
                        setSession(null);
                    }
                });
            }
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int suspendReason) {

        }
    }

    /**
     * Every event recomputes the status and calls each JavaScript cast listener with isAlive. The
     * first three events do this on the thread that delivers them, and the others post to the main
     * handler.
     */
    private class BridgeSessionCastListener extends Cast.Listener {

        @Override
        public void onActiveInputStateChanged(int i) {
            updateInternalStatus();
            callJsCastListeners();
        }

        @Override
        public void onApplicationMetadataChanged(ApplicationMetadata applicationMetadata) {
            if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                Log.d("CHROMECASTBRIDGE", "BridgeSessionCastListener onApplicationMetadataChanged" +
                        ", applicationMetadata [" + applicationMetadata + "]");
            }
            updateInternalStatus();
            callJsCastListeners();
        }

        @Override
        public void onStandbyStateChanged(int i) {
            updateInternalStatus();
            callJsCastListeners();
        }

        @Override
        public void onApplicationStatusChanged() {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    updateInternalStatus();
                    callJsCastListeners();
                }
            });
        }

        @Override
        public void onApplicationDisconnected(int i) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    updateInternalStatus();
                    callJsCastListeners();
                }
            });
        }

        @Override
        public void onVolumeChanged() {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (session != null) {
                            mute = session.isMute();
                        }
                    } catch (IllegalStateException e) {
                        illegalStateExceptionHandler.onIllegalStateException(e);
                    }
                    updateInternalStatus();
                    callJsCastListeners();
                }
            });
        }


    }

    /**
     * Calls each listener directly with isAlive, without the done-callback chaining that
     * createAsyncListeners provides.
     */
    private void callJsCastListeners() {
        for (int listener : castListeners) {
            listenerCallbackHandler.call(listener, isAlive());
        }
    }

    /**
     * setSession does nothing when onSessionStarting already adopted this session. The cast
     * listener is attached here, and the status is recomputed without notifying the JavaScript
     * cast listeners.
     */
    public void onSessionStarted(CastSession castSession, final String sessionId) {
        setSession(castSession);
        sessionListener.notifySessionStarted(castSession, sessionId);
        session.addCastListener(castListener);
        updateInternalStatus();
    }


    /**
     * Does not end the session on the SessionManager. It only reports STOPPED and then forgets the
     * session, its listeners and the media bridge through setSessionStopped.
     */
    public void killMediaSession() {
        if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
            String sessionID = session != null ? session.getSessionId() : "no session";
            Log.d("CHROMECASTBRIDGE", "SessionBridge killMediaSession called sessionID" +
                    sessionID + "]");
        }
        setSessionStopped();
    }

    public int getSessionRequestCallbackId() {
        return sessionRequestCallbackId;
    }

    public void setSessionRequestCallbackId(int sessionRequestCallbackId) {
        this.sessionRequestCallbackId = sessionRequestCallbackId;
    }
}
