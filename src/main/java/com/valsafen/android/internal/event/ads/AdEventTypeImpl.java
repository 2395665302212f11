/*
 * Declares an ad event type that passes its name and a factory building AdEvent instances from an
 * AdsImpl straight to EventTypeImpl.
 */
package com.valsafen.android.internal.event.ads;

import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.internal.ads.AdsImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;

public class AdEventTypeImpl<E extends AdEvent> extends EventTypeImpl<E, AdsImpl> {
    public AdEventTypeImpl(String type, EventFactory<E, AdsImpl> eventFactory) {
        super(type, eventFactory);
    }

}
