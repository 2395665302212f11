/*
 * Builds an AdEndEvent, sent after one ad of an ad break finishes, from a raw event JSON object.
 * The shared FACTORY reads the event date and the nested "ad" object, builds an Ad with AdFactory,
 * and passes both, with the event type, to the package-private constructor. Apart from the class,
 * this matches the ad-begin path, so both events carry the same shape of data.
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
 * Emitted after a single ad from an ad break ends.
 *
 * @see com.valsafen.android.api.ads.Ads
 * @see com.valsafen.android.api.ads.Ad
 */
public class AdEndEvent extends SingleAdEvent<AdEndEvent> {

    /**
     * One shared, stateless instance; every call builds a new Ad from the event's "ad" entry.
     */
    public static final EventFactory<AdEndEvent, Ads> FACTORY = new EventFactory<AdEndEvent, Ads>() {
        @Override
        public AdEndEvent createEvent(JavaScript js,
                                      EventTypeImpl<AdEndEvent, Ads> type,
                                      JSONObject event,
                                      Ads enricher) {
            // The date comes from the raw event, while the "ad" object is read through this
            // wrapper.
            ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(event);
            return new AdEndEvent(type,
                                  DateUtil.extractEventDate(event),
                                  AdFactory.createAd(json.getJSONObject("ad")));
        }
    };

    /**
     * Package-private, so only FACTORY and this package create instances.
     */
    AdEndEvent(EventType<AdEndEvent> type, Date date, Ad ad) {
        super(type, date, ad);
    }

}
