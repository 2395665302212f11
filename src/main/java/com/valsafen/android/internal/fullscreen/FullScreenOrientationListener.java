/*
 * Maps raw sensor orientation readings to portrait or landscape and, when the mapped value changes
 * while system auto-rotation is on, calls the matching switch on the most visible player's
 * orientation handler unless that player's fullscreen toggle is running. One shared instance lives
 * in a static field: createSharedOrientationListener builds it on first use,
 * getSharedOrientationListener returns it or null, and onAllDecoupled disables and drops it. pause
 * and resume disable and enable sensor delivery.
 */
package com.valsafen.android.internal.fullscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.OrientationEventListener;

import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.ValsaFenViewHolder;

public class FullScreenOrientationListener extends OrientationEventListener
{


    /**
     * Last accepted portrait or landscape reading; it starts undefined so the first valid reading
     * is only recorded.
     */
    private int currentConfig = Configuration.ORIENTATION_UNDEFINED;
    private final Context context;

    private static FullScreenOrientationListener singleton = null;

    private FullScreenOrientationListener(Context context)
    {
        // The sensor listener and this shared instance hold the application context, so no
        // activity is kept.
        super( context.getApplicationContext() );
        this.context = context.getApplicationContext();
    }

    @Nullable
    public static FullScreenOrientationListener getSharedOrientationListener()
    {
        return singleton;
    }

    @NonNull
    public static FullScreenOrientationListener createSharedOrientationListener(@NonNull Context context)
    {
        if (context==null) {
            return null;
        }
        // Later calls return the existing instance and ignore their context.
        if (singleton==null) {
            singleton = new FullScreenOrientationListener( context );
        }
        return singleton;
    }

    public static void onAllDecoupled()
    {
        if (singleton!=null)
        {
            singleton.disable();
        }
        // A later create call builds a new instance, which delivers nothing until resume() enables
        // it.
        singleton = null;
    }

    @Override
    public void onOrientationChanged(int orientation)
    {

        int newConfig = getConfiguration( orientation );
        // Readings outside both bands, and all readings while auto-rotation is locked, leave
        // currentConfig unchanged.
        if ( newConfig == Configuration.ORIENTATION_UNDEFINED || !rotationUnlocked() )
        {
            return;
        }

        if ( currentConfig == Configuration.ORIENTATION_UNDEFINED || currentConfig == newConfig )
        {
            currentConfig = newConfig;
            return;
        }

        ValsaFenViewHolder mostVisibleTPV = FullScreenSharedContext.fullScreenSharedContext().mostVisibleTpv();

        if ( mostVisibleTPV != null )
        {
            try
            {
                // During a fullscreen toggle no handler is called, yet currentConfig still updates
                // below, so that rotation is not acted on later.
                if ( !mostVisibleTPV.getFullScreenManager().isFullScreenToggleInProgress() )
                {
                    if ( newConfig == Configuration.ORIENTATION_LANDSCAPE )
                    {
                        FullScreenSharedContext.fullScreenSharedContext().getOrientationHandlerOfMostVisibleTPV().onSwitchToLandscape();
                    }
                    else if ( newConfig == Configuration.ORIENTATION_PORTRAIT )
                    {
                        FullScreenSharedContext.fullScreenSharedContext().getOrientationHandlerOfMostVisibleTPV().onSwitchToPortrait();
                    }
                }
            }
            catch ( InternalValsaFenDestroyedException e )
            {

            }
        }

        currentConfig = newConfig;

    }

    private int getConfiguration( int orientation )
    {

        int result = Configuration.ORIENTATION_UNDEFINED;

        final int diff = 25; //accepted margin in readings in degrees +/-
        final int minOrientation =  0;
        final int maxOrientation = 359;

        // Bands are 25 degrees either side: portrait 0 to 25 and 334 to 359, landscape 65 to 115
        // and 245 to 295; e.g. 80 is landscape, 45 is undefined, and ORIENTATION_UNKNOWN (-1) is
        // undefined.
        if ( orientation >= minOrientation && orientation <= minOrientation +diff  || orientation <= maxOrientation && orientation >= maxOrientation -diff )
        {
            result = Configuration.ORIENTATION_PORTRAIT;
        }
        else if ( orientation >= minOrientation +1*90 -diff&& orientation <= minOrientation +1*90+diff || orientation >= minOrientation +3*90 -diff  && orientation <= minOrientation +3*90+diff )
        {
            result = Configuration.ORIENTATION_LANDSCAPE;
        }

        return result;
    }

    public void pause() {
        disable();
    }

    public void resume() {
        enable();
    }


    private boolean rotationUnlocked()
    {
        // A missing setting defaults to 0 and counts as locked.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }




}
