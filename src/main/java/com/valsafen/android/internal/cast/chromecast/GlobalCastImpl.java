/*
 * Lazily created singleton for global casting. initialize stores the activity in
 * CurrentActivityHelper, which GlobalChromecastImpl.startSession needs before it can open a
 * dialog, and getChromeCast returns the GlobalChromecastImpl singleton.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.valsafen.android.api.cast.GlobalCast;
import com.valsafen.android.api.cast.chromecast.GlobalChromecast;
import com.valsafen.android.internal.activity.CurrentActivityHelper;

public class GlobalCastImpl implements GlobalCast {

    @Nullable
    private static GlobalCastImpl singleton;

    private GlobalCastImpl() {}

    public static GlobalCastImpl getInstance() {
        // The instance is built on the first call and reused afterwards.
        if(singleton==null) {
            singleton = new GlobalCastImpl();
        }
        return singleton;
    }

    public void initialize(Activity context) {
        CurrentActivityHelper.initialize(context);
    }

    @Override
    public GlobalChromecast getChromeCast() {
        return GlobalChromecastImpl.getInstance();
    }
}
