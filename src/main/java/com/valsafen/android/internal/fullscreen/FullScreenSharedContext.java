package com.valsafen.android.internal.fullscreen;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;

import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.ValsaFenViewHolder;
import com.valsafen.android.internal.orientation.OrientationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * What all players share about full screen: the registered players (every ValsaFenView except
 * the one for global use), the full-screen activity on display and the orientation listener.
 */
public class FullScreenSharedContext {

    private static FullScreenSharedContext instance;

    private final List<ValsaFenViewHolder> tpvs = new ArrayList<>();

    @Nullable
    private FullScreenActivityImpl currentFullScreenActivity;

    private FullScreenSharedContext() {
    }

    public static FullScreenSharedContext fullScreenSharedContext() {
        if (instance == null) {
            instance = new FullScreenSharedContext();
        }
        return instance;
    }

    public void registerTPV(ValsaFenViewHolder tpv) {
        tpvs.add(tpv);
    }

    /**
     * Removes a destroyed player; the orientation listener stops when no remaining player is
     * coupled.
     */
    public void unregisterTPV(ValsaFenViewHolder tpv) {
        tpvs.remove(tpv);
        if (!isAnyCoupledExcept(null)) {
            FullScreenOrientationListener.onAllDecoupled();
        }
    }

    /**
     * The id the full-screen activity's intent carries to find the player again.
     */
    public int getIDforTPV(ValsaFenViewHolder tpv) {
        return tpv.getTHEOid();
    }

    /**
     * The registered player with the given id, or null.
     */
    @Nullable
    public ValsaFenViewHolder getTPVforID(int id) {
        for (ValsaFenViewHolder tpv : tpvs) {
            if (tpv.getTHEOid() == id) {
                return tpv;
            }
        }
        return null;
    }

    @Nullable
    public FullScreenActivityImpl getCurrentFullScreenActivity() {
        return currentFullScreenActivity;
    }

    void setCurrentFullScreenActivity(FullScreenActivityImpl fullScreenActivity) {
        this.currentFullScreenActivity = fullScreenActivity;
    }

    /**
     * Forgets the given activity if it is the one on display.
     */
    void clearCurrentFullScreenActivity(FullScreenActivityImpl fullScreenActivity) {
        if (currentFullScreenActivity == fullScreenActivity) {
            currentFullScreenActivity = null;
        }
    }

    /**
     * Called whenever a player sends a full-screen or inline request to its page. No shared state
     * depends on a pending request, so nothing is done here.
     */
    public void onRequestJsFullScreenState() {
    }

    /**
     * The player in full screen if there is one; otherwise the registered player with the largest
     * visible area, or null when none is visible.
     */
    @Nullable
    public ValsaFenViewHolder mostVisibleTpv() {
        if (currentFullScreenActivity != null) {
            return currentFullScreenActivity.getValsaFenViewHolder();
        }
        ValsaFenViewHolder mostVisible = null;
        long largestArea = 0;
        Rect rect = new Rect();
        for (ValsaFenViewHolder tpv : tpvs) {
            if (tpv.getGlobalVisibleRect(rect)) {
                long area = (long) rect.width() * rect.height();
                if (area > largestArea) {
                    largestArea = area;
                    mostVisible = tpv;
                }
            }
        }
        return mostVisible;
    }

    @Nullable
    public OrientationHandler getOrientationHandlerOfMostVisibleTPV() {
        ValsaFenViewHolder tpv = mostVisibleTpv();
        return tpv == null ? null : tpv.getOrientationHandler();
    }

    /**
     * A player was coupled: the shared orientation listener is created if needed and enabled.
     */
    public void onCoupleOrientation() {
        Context context = null;
        for (ValsaFenViewHolder tpv : tpvs) {
            try {
                context = tpv.getContext();
                break;
            } catch (InternalValsaFenDestroyedException e) {
                // try the next player
            }
        }
        FullScreenOrientationListener listener = FullScreenOrientationListener.createSharedOrientationListener(context);
        if (listener != null) {
            listener.resume();
        }
    }

    /**
     * The given player is being decoupled (its handler still reports coupled); the shared
     * orientation listener stops when no other player is coupled.
     */
    public void onDecoupleOrientation(OrientationHandler orientationHandler) {
        if (!isAnyCoupledExcept(orientationHandler)) {
            FullScreenOrientationListener.onAllDecoupled();
        }
    }

    private boolean isAnyCoupledExcept(@Nullable OrientationHandler excluded) {
        for (ValsaFenViewHolder tpv : tpvs) {
            OrientationHandler orientationHandler = tpv.getOrientationHandler();
            if (orientationHandler != excluded && orientationHandler.isFullScreenOrientationCoupled()) {
                return true;
            }
        }
        return false;
    }
}
