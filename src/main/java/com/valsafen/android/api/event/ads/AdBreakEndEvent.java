/*
 * Builds an AdBreakEndEvent, marking the end of an ad break, from a raw event JSON object. It
 * follows the same path as the break-begin event: the nested "ad" object describes the break and
 * goes to AdBreakFactory. The date and type are stored with the resulting AdBreak.
 */
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.ads.AdBreakFactory;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Emitted when an ad break ends.
 *
 * @see com.valsafen.android.api.ads.AdBreak
 */
public class AdBreakEndEvent extends AdBreakEvent<AdBreakEndEvent> {

    public static final EventFactory<AdBreakEndEvent, Ads> FACTORY = new EventFactory<AdBreakEndEvent, Ads>() {
        @Override
        public AdBreakEndEvent createEvent(JavaScript js, EventTypeImpl<AdBreakEndEvent, Ads> type, JSONObject event, Ads enricher) {
            ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(event);
            // As for the break start, the break is read from the "ad" key rather than a
            // break-specific key.
            JSONObject adBreakJson = json.getJSONObject("ad");
            // The nested object is wrapped again before AdBreakFactory parses it.
            return new AdBreakEndEvent(type, DateUtil.extractEventDate(event), AdBreakFactory.createAdBreak(new ExceptionPrintingJSONObject(adBreakJson)));
        }
    };

    /**
     * Package-private, so instances come from FACTORY.
     */
    AdBreakEndEvent(EventType<AdBreakEndEvent> type, Date eventDate, AdBreak adBreak) {
        super(type, eventDate, adBreak);
    }

}
