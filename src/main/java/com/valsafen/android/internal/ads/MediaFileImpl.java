/*
 * Implements MediaFile as an immutable, package-private value of three strings and two sizes, each
 * set once and returned unchanged.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.MediaFile;

class MediaFileImpl implements MediaFile {

    private final String delivery;
    private final String resourceURI;
    private final String type;
    private final int height;
    private final int width;

    /**
     * The arguments are positional: delivery, resourceURI and type are all Strings, and height
     * comes before width, so swaps compile silently; none is checked for null.
     */
    MediaFileImpl(String delivery, String resourceURI, String type, int height, int width) {
        this.delivery = delivery;
        this.resourceURI = resourceURI;
        this.type = type;
        this.height = height;
        this.width = width;
    }

    @Override
    public String getDelivery() {
        return delivery;
    }

    @Override
    public String getResourceURI() {
        return resourceURI;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }
}
