package com.valsafen.android.api.ads;

/**
 * An ad shown over the video while it plays.
 */
public interface NonLinearAd extends Ad {

    String getResourceURI();

    String getClickThrough();
}
