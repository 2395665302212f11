/*
 * Chromecast is used only when a cast options provider is given, Google Play services are
 * available, and the cast strategy is not DISABLED.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.OptionsProvider;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.internal.util.GoogleApiUtil;

public class ChromeCastHelper {


    public static boolean shouldUseChromecast(Context context, OptionsProvider castOptionsProvider, CastStrategy castStrategy) {
        return (castOptionsProvider != null) &&
                (GoogleApiUtil.isGooglePlayServicesAvailable(context)) &&
                (castStrategy != CastStrategy.DISABLED);
    }
}
