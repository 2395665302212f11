package com.valsafen.android.api.cast;

import com.valsafen.android.api.cast.chromecast.GlobalChromecast;

/**
 * Casting features shared by all player views of the application.
 */
public interface GlobalCast {
    GlobalChromecast getChromeCast();
}
