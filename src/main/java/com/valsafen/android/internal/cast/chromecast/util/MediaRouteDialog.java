package com.valsafen.android.internal.cast.chromecast.util;

import android.app.Activity;
import android.app.Dialog;

import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

/**
 * Creates the media route dialog a cast button would show.
 */
public class MediaRouteDialog {

    private MediaRouteDialog() {
    }

    /**
     * A controller dialog when a route matching the selector is selected, otherwise a chooser
     * dialog for the selector's routes. The dialog is not shown.
     */
    public static Dialog createDialog(MediaRouter mediaRouter, MediaRouteSelector selector, Activity activity) {
        MediaRouter.RouteInfo selectedRoute = mediaRouter.getSelectedRoute();
        if (selectedRoute.isDefault() || !selectedRoute.matchesSelector(selector)) {
            MediaRouteChooserDialog chooserDialog = new MediaRouteChooserDialog(activity);
            chooserDialog.setRouteSelector(selector);
            return chooserDialog;
        }
        return new MediaRouteControllerDialog(activity);
    }
}
