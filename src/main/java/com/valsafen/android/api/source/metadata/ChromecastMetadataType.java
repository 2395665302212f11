package com.valsafen.android.api.source.metadata;

import android.support.annotation.Nullable;

import com.google.android.gms.cast.MediaMetadata;

/**
 * The kind of media a source's metadata describes to a Chromecast receiver, by the name the page
 * gives under "metadataType".
 */
public enum ChromecastMetadataType {
    GENERIC("generic", MediaMetadata.MEDIA_TYPE_GENERIC),
    MOVIE("movie", MediaMetadata.MEDIA_TYPE_MOVIE),
    TV_SHOW("tv-show", MediaMetadata.MEDIA_TYPE_TV_SHOW),
    AUDIO("audio", MediaMetadata.MEDIA_TYPE_MUSIC_TRACK),
    PHOTO("photo", MediaMetadata.MEDIA_TYPE_PHOTO);

    private final String name;
    private final int nativeType;

    ChromecastMetadataType(final String name, final int nativeType) {
        this.name = name;
        this.nativeType = nativeType;
    }

    /**
     * The Cast SDK's MediaMetadata media type.
     */
    public int getNativeType() {
        return nativeType;
    }

    /**
     * The type with the given name, or null when there is none (or the name is null).
     */
    @Nullable
    public static ChromecastMetadataType fromName(@Nullable final String name) {
        for (ChromecastMetadataType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
