/*
 * Wraps one ValsaFenView and gives each wrapper a sequential id from a static counter. After
 * onDestroy drops the view, the getters that return objects throw
 * InternalValsaFenDestroyedException, while isShown and getGlobalVisibleRect return false. The
 * orientation handler is attached separately through setOrientationHandler and is destroyed
 * together with the view.
 */
package com.valsafen.android.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.Nullable;

import com.valsafen.android.api.ValsaFenSettings;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.fullscreen.FullScreenManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.orientation.OrientationHandler;

/**
 * Holds the internal ValsaFenView until it is destroyed.
 */
public class ValsaFenViewHolder {

    /**
     * Shared by every holder and never reset, so ids follow creation order across the whole
     * process.
     */
    private static int viewCount;
    private int id;

    private ValsaFenView tpv;

    private OrientationHandler orientationHandler;

    public ValsaFenViewHolder(ValsaFenView view) {
        // Post-increment: the first holder gets id 0 and leaves the counter at 1, the second gets
        // 1, and so on.
        id = viewCount++;
        tpv = view;
    }

    public void onDestroy() {
        // A second call returns here, so the orientation handler is destroyed only once. The first
        // call needs setOrientationHandler to have been called already, because the handler is
        // used without a null check.
        if (tpv == null) {
            return;
        }
        tpv = null;

        orientationHandler.onDestroy();
    }

    ///
    /// Getters for ValsaFenView methods and properties.
    ///

    public FullScreenManager getFullScreenManager() throws InternalValsaFenDestroyedException {
        if (tpv == null) {
            throw new InternalValsaFenDestroyedException();
        }

        return tpv.getFullScreenManager();
    }

    public Player getPlayer() throws InternalValsaFenDestroyedException {
        if (tpv == null) {
            throw new InternalValsaFenDestroyedException();
        }

        return tpv.getPlayer();
    }

    @Nullable
    public Cast getCast() throws InternalValsaFenDestroyedException {
        if (tpv == null) {
            throw new InternalValsaFenDestroyedException();
        }

        return tpv.getCast();
    }

    public ValsaFenSettings getSettings() throws InternalValsaFenDestroyedException {
        if (tpv == null) {
            throw new InternalValsaFenDestroyedException();
        }

        return tpv.getSettings();
    }

    /**
     * Unlike the object getters, a destroyed holder reports "not shown" rather than throwing.
     */
    public boolean isShown() throws InternalValsaFenDestroyedException {
        if (tpv == null) {
            return false;
        }

        return tpv.isShown();
    }

    public boolean getGlobalVisibleRect(Rect r) {
        // A destroyed holder returns false and leaves r untouched.
        if (tpv == null) {
            return false;
        }

        return tpv.getGlobalVisibleRect(r);
    }

    public Context getContext() throws InternalValsaFenDestroyedException {
        if (tpv == null) {
            throw new InternalValsaFenDestroyedException();
        }

        return tpv.getContext();
    }

    public Resources getResources() throws InternalValsaFenDestroyedException {
        if (tpv == null) {
            throw new InternalValsaFenDestroyedException();
        }

        return tpv.getResources();
    }

    ///
    /// Internal ValsaFenView getter
    ///

    public ValsaFenView getInternalView() throws InternalValsaFenDestroyedException {
        if (tpv == null) {
            throw new InternalValsaFenDestroyedException();
        }

        return tpv;
    }

    ///
    /// THEO Android properties
    ///

    public int getTHEOid() {
        // The id assigned at construction; onDestroy does not change it.
        return id;
    }

    /**
     * Null until setOrientationHandler is called.
     */
    @Nullable
    public OrientationHandler getOrientationHandler() {
        return orientationHandler;
    }

    public void setOrientationHandler(OrientationHandler orientationHandler) {
        this.orientationHandler = orientationHandler;
    }

}
