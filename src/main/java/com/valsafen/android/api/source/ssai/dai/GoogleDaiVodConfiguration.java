/*
 * A Google DAI configuration whose availability type is always VOD, carrying the content source
 * and video ids plus an optional API key.
 */
package com.valsafen.android.api.source.ssai.dai;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.StreamType;

/**
 * A Google DAI stream on demand, identified by its content source and video ids.
 */
public class GoogleDaiVodConfiguration extends GoogleDaiConfiguration {

    private final String contentSourceID;

    private final String videoID;

    public GoogleDaiVodConfiguration(final String contentSourceID, final String videoID) {
        // Same as the three-argument form, with a null API key.
        this(contentSourceID, videoID, null);
    }

    /**
     * Both ids are positional Strings with contentSourceID first, so swapping them still compiles;
     * neither is checked for null.
     */
    public GoogleDaiVodConfiguration(final String contentSourceID, final String videoID, @Nullable final String apiKey) {
        super(StreamType.VOD, apiKey);
        this.contentSourceID = contentSourceID;
        this.videoID = videoID;
    }

    public String getContentSourceID() {
        return contentSourceID;
    }

    public String getVideoID() {
        return videoID;
    }
}
