/*
 * Linear ad: adds a duration and its media files to the fields kept by AdImpl, which the
 * constructor passes up in AdImpl's parameter order.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.ads.LinearAd;
import com.valsafen.android.api.ads.MediaFile;

import java.util.List;

class LinearAdImpl extends AdImpl implements LinearAd {

    private final int duration;
    /**
     * Kept as passed to the constructor, not copied.
     */
    private final List<MediaFile> mediaFiles;

    public LinearAdImpl(List<CompanionAd> companions, String id, String type, int skipOffset, int duration, List<MediaFile> mediaFiles, AdBreak adBreak) {
        super(type, companions, adBreak, id, skipOffset);
        // AdFactory fills this with optInt, so an ad without a duration gets 0.
        this.duration = duration;
        this.mediaFiles = mediaFiles;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }
}
