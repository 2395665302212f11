package com.valsafen.android.internal.cast.chromecast;

import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.cast.chromecast.Chromecast;

/**
 * The casting features of one player view, around its ChromecastImpl.
 */
public class CastImpl implements Cast {
    private final ChromecastImpl chromecast;

    public CastImpl(ChromecastImpl chromecast) {
        this.chromecast = chromecast;
    }

    @Override
    public Chromecast getChromecast() {
        return chromecast;
    }
}
