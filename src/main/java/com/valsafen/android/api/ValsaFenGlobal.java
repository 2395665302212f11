package com.valsafen.android.api;

import android.content.Context;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.internal.global.ValsaFenGlobalImpl;

/**
 * The global entry to ValsaFen: settings and objects shared by all ValsaFen views.
 */
public abstract class ValsaFenGlobal {

    /**
     * Gets the one instance of the process.
     */
    public static ValsaFenGlobal getSharedInstance(Context context) {
        return ValsaFenGlobalImpl.getSharedInstance(context);
    }

    /**
     * Gets the {@link Cache}, or null when caching is not available.
     */
    public abstract Cache getCache();

    /**
     * Gets the SSL settings.
     */
    public abstract SslSettings getSsl();
}
