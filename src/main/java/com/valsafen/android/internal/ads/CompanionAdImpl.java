/*
 * Implements CompanionAd as an immutable value: the constructor stores the seven fields once and
 * each getter returns its field unchanged. The class and its constructor are package-private, so
 * instances can only be made from within this package.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.CompanionAd;

class CompanionAdImpl implements CompanionAd {

    private final String adSlotId;
    private final String altText;
    private final String clickThrough;
    /**
     * Plain ints, so unlike the string fields these can't be null.
     */
    private final int height;
    private final String resourceURI;
    private final int width;
    private final String type;

    /**
     * The order matches CompanionAdFactory's call: height comes before resourceURI, width after.
     */
    CompanionAdImpl(String adSlotId, String altText, String clickThrough, int height, String resourceURI, int width, String type) {
        // No argument is checked; null strings are stored and returned as given.
        this.adSlotId = adSlotId;
        this.altText = altText;
        this.clickThrough = clickThrough;
        this.height = height;
        this.resourceURI = resourceURI;
        this.width = width;
        this.type = type;
    }

    @Override
    public String getAdSlotId() {
        return adSlotId;
    }

    @Override
    public String getAltText() {
        return altText;
    }

    @Override
    public String getClickThrough() {
        return clickThrough;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getResourceURI() {
        return resourceURI;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public String getType() {
        return type;
    }
}
