package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * An ad event about a single ad.
 */
public abstract class SingleAdEvent<E extends SingleAdEvent> extends AdEvent<E> {

    private final Ad ad;

    protected SingleAdEvent(EventType<E> type, Date date, Ad ad) {
        super(type, date);
        this.ad = ad;
    }

    /**
     * The ad, or null when the page sent none.
     */
    public Ad getAd() {
        return ad;
    }
}
