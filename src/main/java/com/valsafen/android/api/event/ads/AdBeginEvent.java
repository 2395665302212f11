/*
 * Builds an AdBeginEvent, marking the start of one ad within an ad break, from a raw event JSON
 * object. The shared FACTORY reads the event date and the nested "ad" object and builds an Ad from
 * it. It passes both, with the event type it is given, to the package-private constructor, so code
 * outside this package gets instances only through the factory.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.ads.AdFactory;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Emitted before a single ad from an ad break starts playing.
 *
 * @see com.valsafen.android.api.ads.Ads
 * @see com.valsafen.android.api.ads.Ad
 */
public class AdBeginEvent extends SingleAdEvent<AdBeginEvent> {

    /**
     * Holds no state, so one shared instance serves every event; each call wraps the incoming JSON
     * and builds a fresh Ad from its "ad" entry.
     */
    public static final EventFactory<AdBeginEvent, Ads> FACTORY = new EventFactory<AdBeginEvent, Ads>() {
        @Override
        public AdBeginEvent createEvent(JavaScript js,
                                        EventTypeImpl<AdBeginEvent, Ads> type,
                                        JSONObject event,
                                        Ads enricher) {
            // The date is read from the raw event, while the "ad" lookup goes through this
            // wrapper.
            ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(event);
            return new AdBeginEvent(type,
                                    DateUtil.extractEventDate(event),
                                    AdFactory.createAd(json.getJSONObject("ad")));
        }
    };

    /**
     * Package-private, so instances come from FACTORY; the type, date and ad are handed to
     * SingleAdEvent unchanged.
     */
    AdBeginEvent(EventType<AdBeginEvent> type, Date date, Ad ad) {
        super(type, date, ad);
    }

}
