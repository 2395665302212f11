package com.valsafen.android.api.ads;

import java.util.List;

/**
 * An ad that takes over the video.
 */
public interface LinearAd extends Ad {

    /**
     * The duration in seconds.
     */
    int getDuration();

    List<MediaFile> getMediaFiles();
}
