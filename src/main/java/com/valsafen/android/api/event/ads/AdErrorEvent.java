/*
 * Builds an AdErrorEvent from a raw event JSON object; the event carries the ad that could not
 * play and a message text. FACTORY reads the date, the "ad" object and the "message" string. It
 * stores the message in a final field that getError returns unchanged.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.event.EventDispatcher;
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
 * Dispatched when an ad cannot be played.
 *
 * @see com.valsafen.android.api.ads.Ads
 * @see com.valsafen.android.api.ads.Ad
 * @see com.valsafen.android.api.ads.AdBreak
 */
public class AdErrorEvent extends SingleAdEvent<AdErrorEvent> {

    /**
     * JSON key of the error text in the incoming event.
     */
    private static final String KEY_ERROR_MESSAGE = "message";

    public static final EventFactory FACTORY = new EventFactory() {
        @Override
        public AdErrorEvent createEvent(JavaScript js, EventTypeImpl type, JSONObject event, EventDispatcher enricher) {
            ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(event);
            // The ad is read with optJSONObject on the raw event, which yields null when "ad" is
            // absent or not an object, and that value goes straight to AdFactory.createAd. The
            // message is read through the wrapper's getString.
            return new AdErrorEvent(type, DateUtil.extractEventDate(event), AdFactory.createAd(event.optJSONObject("ad")), json.getString(KEY_ERROR_MESSAGE));
        }
    };

    /**
     * Set once in the constructor from the event's "message" entry.
     */
    private final String error;

    AdErrorEvent(EventType<AdErrorEvent> type, Date date, Ad ad, String error) {
        super(type, date, ad);
        this.error = error;
    }

    /**
     * Get a message describing the error.
     *
     * @return the error
     */
    public String getError() {
        return error;
    }
}
