package com.valsafen.android.api.cast;

import com.valsafen.android.api.cast.chromecast.Chromecast;

/**
 * The casting features of one player view.
 */
public interface Cast {
    /**
     * @return the Chromecast integration of this view
     */
    Chromecast getChromecast();
}
