/*
 * Process-wide singleton that starts and ends cast sessions and keeps registered SessionBridge
 * instances from playing media at once. startSession needs GlobalCastImpl.initialize to have run
 * and an activity to be resumed; it caches the CastContext, which stopSession then requires. When
 * a bridge reports a media load, every other registered bridge has its media session killed.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.Nullable;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.framework.CastContext;
import com.valsafen.android.api.cast.chromecast.GlobalChromecast;
import com.valsafen.android.internal.activity.CurrentActivityHelper;
import com.valsafen.android.internal.cast.chromecast.bridge.session.SessionBridge;
import com.valsafen.android.internal.cast.chromecast.util.MediaRouteDialog;

import java.util.ArrayList;
import java.util.List;

public class GlobalChromecastImpl implements GlobalChromecast {

    @Nullable
    private static GlobalChromecastImpl singleton;

    /**
     * Set only by startSession, so it stays null until a session start was attempted.
     */
    private CastContext castContext;
    private final List<SessionBridge> sessionBridges = new ArrayList<>();

    private GlobalChromecastImpl() {}

    public static GlobalChromecastImpl getInstance() {
        if(singleton==null) {
            singleton = new GlobalChromecastImpl();
        }
        return singleton;
    }

    @Override
    public void startSession() {
        CurrentActivityHelper activityHelper = CurrentActivityHelper.getInstance();
        if(activityHelper==null) {
            Log.e(ChromecastImpl.LOG_TAG, "Tried to call startSession(), but cannot start a session because GlobalCast was not initialized with an Activity");
            return;
        }
        Activity lastResumedActivity = activityHelper.getLastResumedActivity();
        if (lastResumedActivity == null) {
            Log.e(ChromecastImpl.LOG_TAG, "Tried to call startSession(), but cannot start a session because no Activity is currently active.");
            return;
        }

        castContext = CastContext.getSharedInstance(lastResumedActivity);
        // The route chooser dialog opens only when no cast session exists; with one already
        // connected the call just refreshes castContext.
        if(castContext.getSessionManager().getCurrentCastSession()==null) {
            MediaRouter mediaRouter = MediaRouter.getInstance(lastResumedActivity);
            MediaRouteSelector selector = castContext.getMergedSelector();
            Dialog dialog = MediaRouteDialog.createDialog(mediaRouter, selector, lastResumedActivity);
            dialog.show();
        }
    }

    @Override
    public void stopSession() {
        if (castContext!=null) {
            // The true argument also asks the receiver to stop casting rather than only
            // disconnecting.
            castContext.getSessionManager().endCurrentSession(true);
        } else {
            Log.e(ChromecastImpl.LOG_TAG, "Tried to call stopSession(), but cannot stop casting because it was never started.");
        }
    }

    public void registerSessionBridge(SessionBridge sessionBridge) {
        // The list keeps duplicates, and remove drops one occurrence per call, so a bridge
        // registered twice needs two unregister calls.
        sessionBridges.add(sessionBridge);
    }

    public void unRegisterSessionBridge(SessionBridge sessionBridge) {
        sessionBridges.remove(sessionBridge);
    }

    public void onMediaLoadCalled(SessionBridge sessionBridge) {
        callMediaLoadListeners(sessionBridge);
    }

    private void callMediaLoadListeners(SessionBridge loadingSessionBridge) {
        for (SessionBridge sessionBridge : sessionBridges) {
            // Bridges are compared by identity: with bridges A, B and C registered, a load from B
            // kills the media sessions of A and C only.
            if (sessionBridge != loadingSessionBridge) {
                sessionBridge.killMediaSession();
            }
        }
    }
}
