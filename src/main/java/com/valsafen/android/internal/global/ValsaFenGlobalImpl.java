package com.valsafen.android.internal.global;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.internal.settings.SslSettingsImpl;

/**
 * <p>
 * The <code>ValsaFenGlobal</code> is the global entry to ValsaFen that provides access to:
 * <ul>
 *     <li>Global configurations</li>
 *     <li>The {@link Cache}</li>
 *     <li>SSL settings</li>
 * </ul>
 * </p>
 * <p>
 * It is used to allow global configurations which are valid for all ValsaFen instances.
 * </p>
 */
public class ValsaFenGlobalImpl extends ValsaFenGlobal {

    /**
     * The static field only ever holds an object built from the application context, never an
     * activity context, because the constructor is private and called only from getSharedInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static ValsaFenGlobal instance;

    private final ValsaFenCore core;
    private final SslSettings sslSettings;


    private ValsaFenGlobalImpl(Context applicationContext) {
        core = new ValsaFenCore(applicationContext);
        sslSettings = new SslSettingsImpl(applicationContext);
    }


    /**
     * Lazily creates the single instance on the first call. Later calls ignore the given context
     * and return that same object.
     */
    public static ValsaFenGlobal getSharedInstance(Context context) {
        if (instance == null) {
            instance = new ValsaFenGlobalImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Cache getCache() {
        return core.getCache();
    }

    @Override
    public SslSettings getSsl() {
        return sslSettings;
    }
}
