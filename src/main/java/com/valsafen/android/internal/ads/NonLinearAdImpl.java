/*
 * Non-linear ad: adds a resource URI and a click-through URL to the fields shared through AdImpl.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.ads.NonLinearAd;

import java.util.List;

class NonLinearAdImpl extends AdImpl implements NonLinearAd {

    private final String resourceURI;
    private final String clickThrough;

    /**
     * clickThrough comes before resourceURI here, matching the argument order in AdFactory, while
     * the fields are declared in the opposite order.
     */
    public NonLinearAdImpl(List<CompanionAd> companions, String id, String type, int skipOffset, String clickThrough, String resourceURI, AdBreak adBreak) {
        super(type, companions, adBreak, id, skipOffset);
        this.resourceURI = resourceURI;
        this.clickThrough = clickThrough;
    }

    @Override
    public String getResourceURI() {
        return resourceURI;
    }

    @Override
    public String getClickThrough() {
        return clickThrough;
    }
}
