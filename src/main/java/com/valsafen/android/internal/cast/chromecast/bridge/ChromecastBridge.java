/*
 * Exposes Chromecast to the page's JavaScript and relays cast events back to it. The constructor
 * gets the shared CastContext and registers a cast state listener that reports receiver
 * availability. It also creates a SessionBridge, registers it with GlobalChromecastImpl, and posts
 * a second listener that notifies receiver action listeners. Availability is reported only after
 * initialize has parsed the ApiConfig. requestSession stores a pending callback ID in the
 * SessionBridge; notifySessionStarted, notifySessionStartFailed or a cancelled route dialog
 * resolves that ID and resets it to -1.
 */
package com.valsafen.android.internal.cast.chromecast.bridge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.valsafen.android.internal.activity.CurrentActivityHelper;
import com.valsafen.android.internal.cast.chromecast.CastAudioManager;
import com.valsafen.android.internal.cast.chromecast.ChromecastException;
import com.valsafen.android.internal.cast.chromecast.GlobalChromecastImpl;
import com.valsafen.android.internal.cast.chromecast.bridge.session.SessionBridge;
import com.valsafen.android.internal.cast.chromecast.util.MediaRouteDialog;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridge from Java to JavaScript for Chromecast callbacks.
 */
public class ChromecastBridge implements SessionListener {

    /**
     * Log tag; requestSession logs only when this tag is loggable at debug level.
     */
    public static final String CHROMECAST_BRIDGE_DEBUG_TAG = "CHROMECASTBRIDGE";

    /**
     * Sent to JavaScript by name, so renaming a constant changes the string the page receives.
     */
    public enum ReceiverAvailability {
        AVAILABLE,
        UNAVAILABLE
    }
    private final CastContext castContext;
    private final Context context;
    private final CastStateListener castStateListener;
    private final MediaRouter mediaRouter;
    private final JavaScript javaScript;
    private final JavaScriptCallbackHandler callbackHandler;
    private final CastBridgeJsListenerHandler jSlistenerHandler;
    @NonNull
    private final SessionBridge sessionBridge;
    /**
     * Null until the task posted by initialize runs, and until then notifyReceiverListener does
     * nothing.
     */
    private ApiConfig apiConfig;
    /**
     * Listener IDs registered from JavaScript. The copy-on-write list lets IDs be added or removed
     * while the main thread's cast state listener reads them.
     */
    private List<Integer> receiverActionListeners = new CopyOnWriteArrayList<>();
    /**
     * Stays null until the task posted by addNativeReceiverActionListener runs on the main thread.
     */
    private CastStateListener receiverActionCastStateListener;
    public ChromecastBridge(Context context, JavaScript javaScript) throws ChromecastException {
        try {
            // Any exception from getSharedInstance is reported as a ChromecastException.
            castContext = CastContext.getSharedInstance(context.getApplicationContext());
        } catch (Exception e) {
            throw new ChromecastException("Could not get the Shared CastContext Instance");
        }
        this.context = context;
        this.javaScript = javaScript;
        this.callbackHandler = new JavaScriptCallbackHandler(javaScript, "chromecastCallbackHandler");
        jSlistenerHandler = new CastBridgeJsListenerHandler(javaScript);

        if (castContext == null) {
            //throw an error if we could not setup a CastContext
            throw new ChromecastException("Unable to get session manager");
        }
        // Every cast state change re-reports receiver availability to the page's receiver
        // listener.
        this.castStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int i) {
                notifyReceiverListener();
            }
        };
        this.castContext.addCastStateListener(castStateListener);
        this.mediaRouter = MediaRouter.getInstance(context);
        SessionManager sessionManager = this.castContext.getSessionManager();
        if (sessionManager == null) {
            //throw an error if we could not setup the Session Manager
            throw new ChromecastException("Unable to get session manager");
        }

        // The bridge passes itself as the SessionListener whose notify methods resolve pending
        // session requests.
        this.sessionBridge = new SessionBridge(sessionManager, callbackHandler, jSlistenerHandler, this, new CastAudioManager(context));
        GlobalChromecastImpl.getInstance().registerSessionBridge(this.sessionBridge);

        // Registration is posted to the main thread, so it completes only after the constructor
        // returns.
        addNativeReceiverActionListener();
    }

    /**
     * Returns the current connected cast session of the given CastContext.
     * If for some reason you want to find the current castSession, you can do it yourself without
     * the help of ValsaFen by doing this:
     * <pre> {@code
     *		CastContext castContext = CastContext.getSharedInstance(context);
     *		SessionManager sessionManager = castContext.getSessionManager();
     *		CastSession castSession = sessionManager.getCurrentCastSession();
     * }
     * </pre>
     * Or rather, you could ask Javascript to do it for you:
     *
     * <pre>{@code
     *  var player = document.getElementById('my-theo-player');
     *  var session = player.chromecast.session;
     * }
     * </pre>
     *
     * @return the current session or null if there was no appropriate session
     */
    @Nullable
    public static CastSession getCurrentSession(CastContext context) {
        //get Session manager
        if (context == null) {
            return null;
        }
        SessionManager sessionManager = context.getSessionManager();
        if (sessionManager == null) {
            return null;
        } else {
            CastSession selectedCastSession = sessionManager.getCurrentCastSession();
            // A session counts only when it is connected and has a RemoteMediaClient; otherwise
            // null is returned, and requestSession then shows the route dialog.
            if (selectedCastSession == null || !selectedCastSession.isConnected()) {
                return null;
            }
            RemoteMediaClient remoteMediaClient = selectedCastSession.getRemoteMediaClient();
            if (remoteMediaClient == null) {
                return null;
            } else {
                return selectedCastSession;
            }
        }
    }

    private void addNativeReceiverActionListener() {
        Handler handler = new Handler(Looper.getMainLooper());
        final ChromecastBridge chromecastBridge = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                receiverActionCastStateListener = new CastStateListener() {
                    @Override
                    public void onCastStateChanged(int state) {
                        for (int i = 0; i < receiverActionListeners.size(); i++) {
                            // Listeners are called only while a session request is pending, that
                            // is while the callback ID is not -1, and each receives the configured
                            // receiver application ID.
                            if (chromecastBridge.sessionBridge.getSessionRequestCallbackId() != -1) {
                                String currentAppId = castContext.getCastOptions().getReceiverApplicationId();
                                try {
                                    jSlistenerHandler.call(receiverActionListeners.get(i), currentAppId);
                                } catch (IndexOutOfBoundsException exc) {
                                    // the listener list may change while it is being iterated
                                }
                            }
                        }
                    }
                };
                castContext.addCastStateListener(receiverActionCastStateListener);
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public SessionBridge getSession() {
        return this.sessionBridge;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void addReceiverActionListener(int listenerId) {
        // Duplicates are kept, so an ID added twice is called twice per state change.
        receiverActionListeners.add(listenerId);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void removeReceiverActionListener(int listenerId) {
        // Boxing selects remove(Object). With IDs [7, 3], removing 3 deletes the value 3, whereas
        // remove(int) would try index 3 and throw. Only the first matching entry is removed.
        receiverActionListeners.remove(new Integer(listenerId));
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void initialize(final String optionString, final int callbackId) {
        // Parsing is posted to the main thread, where Cast framework calls are made, because
        // JavaScript interface methods can run on another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                apiConfig = ApiConfig.from(new ExceptionPrintingJSONObject(optionString));
                // Reports the current availability right away, so the page need not wait for a
                // cast state change.
                notifyReceiverListener();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void requestSession(final int callbackId) {
        if (Log.isLoggable(CHROMECAST_BRIDGE_DEBUG_TAG, Log.DEBUG)) {
            Log.d(CHROMECAST_BRIDGE_DEBUG_TAG, "ChromecastBridge requestSession called with callbackId [" + callbackId + "]");
        }
        // Stored before posting, so the posted task, the dialog's cancel listener and the session
        // callbacks all read this ID from the SessionBridge.
        this.sessionBridge.setSessionRequestCallbackId(callbackId);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                CastSession session = getCurrentSession(castContext);

                if (session == null) {
                    MediaRouteSelector mergedSelector = castContext.getMergedSelector();
                    //pass current activity
                    Dialog mediaRouteDialog = MediaRouteDialog.createDialog(mediaRouter, mergedSelector, CurrentActivityHelper.getInstance().getLastResumedActivity());
                    mediaRouteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling reports CANCEL to the pending request and clears it, so
                            // later session events do not resolve it again.
                            callbackHandler.error(sessionBridge.getSessionRequestCallbackId(), ErrorCode.CANCEL, "No route Selected, chooserDialog cancelled");
                            sessionBridge.setSessionRequestCallbackId(-1);
                        }
                    });
                    mediaRouteDialog.show();

                } else {
                    //use selected castSession as if requestSession was called successfully
                    sessionBridge.onSessionStarted(session, session.getSessionId());
                }
            }
        });
    }

    public void notifyGCastApiAvailable() {
        // Tells the page the Cast API is ready by calling the global chromecastNotifyApiAvailable
        // function.
        this.javaScript.execute("chromecastNotifyApiAvailable()");
    }

    /**
     * Returns the Context given to the constructor, which need not be an Activity.
     */
    public Context getActivity() {
        return context;
    }

    public void onResume() {
        sessionBridge.onResume();
    }

    public void onPause() {
        sessionBridge.onPause();
    }

    public void notifyReceiverListener() {
        // Without an ApiConfig there is no listener ID to call.
        if (this.apiConfig == null) {
            return;
        }
        jSlistenerHandler.call(this.apiConfig.getReceiverListener(), getReceiverAvailability().name());
    }

    @Override
    public void notifySessionStarted(CastSession currentCastSession, String sessionId) {
        // Only a pending request is resolved, with the device's friendly name. Because -1 marks
        // that none is pending, a session started without requestSession is not reported here.
        if (sessionBridge.getSessionRequestCallbackId() != -1) {
            callbackHandler.handle(sessionBridge.getSessionRequestCallbackId(), currentCastSession.getCastDevice().getFriendlyName());
            sessionBridge.setSessionRequestCallbackId(-1);
        }
    }

    @Override
    public void notifySessionStartFailed(CastSession castSession, int errorCode) {
        // A failure resolves the pending request with SESSION_ERROR and a fixed message; the SDK's
        // errorCode is not passed on.
        if (sessionBridge.getSessionRequestCallbackId() != -1) {
            callbackHandler.error(sessionBridge.getSessionRequestCallbackId(), ErrorCode.SESSION_ERROR, "Starting session failed");
            sessionBridge.setSessionRequestCallbackId(-1);
        }
    }


    private boolean matchingDeviceAvailable() {
        // Any state other than NO_DEVICES_AVAILABLE counts as available, including connecting and
        // connected.
        return this.castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE;
    }

    public boolean isCasting() {
        return sessionBridge.hasCastSession();
    }

    public ReceiverAvailability getReceiverAvailability() {
        return matchingDeviceAvailable() ? ReceiverAvailability.AVAILABLE : ReceiverAvailability.UNAVAILABLE;
    }

    /**
     * Cleanup is posted to the main thread, where both cast state listeners were registered.
     */
    public void onDestroy() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                castContext.removeCastStateListener(castStateListener);
                castContext.removeCastStateListener(receiverActionCastStateListener);
                getSession().onDestroy();
            }
        });
    }


}
