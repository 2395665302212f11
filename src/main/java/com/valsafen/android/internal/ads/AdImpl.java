/*
 * Base class for the fields that linear and non-linear ads share. Subclasses pass these fields
 * through its constructor, whose parameter order (type, companions, adBreak, id, skipOffset)
 * differs from the subclass constructors.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.CompanionAd;

import java.util.List;

class AdImpl implements Ad {

    private String type;
    private List<CompanionAd> companions;
    /**
     * Null when the source JSON had no adBreak object.
     */
    private AdBreak adBreak;
    private String id;
    private final int skipOffset;

    /**
     * Package-private, so only classes in this package can create instances.
     */
    AdImpl(String type, List<CompanionAd> companions, AdBreak adBreak, String id, int skipOffset) {
        this.type = type;
        this.companions = companions;
        this.adBreak = adBreak;
        this.id = id;
        this.skipOffset = skipOffset;
    }

    @Override
    public AdBreak getAdBreak() {
        return adBreak;
    }

    @Override
    public List<CompanionAd> getCompanions() {
        return companions;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getSkipOffset() {
        return skipOffset;
    }

}
