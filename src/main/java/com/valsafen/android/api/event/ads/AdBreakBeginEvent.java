/*
 * Builds an AdBreakBeginEvent, marking the start of an ad break, from a raw event JSON object.
 * FACTORY pulls the nested "ad" object, which here describes the whole break rather than one ad,
 * and gives it to AdBreakFactory. It then combines the resulting AdBreak with the event date and
 * the event type it was given.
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
 * Emitted at the beginning of an ad break.
 *
 * @see com.valsafen.android.api.ads.AdBreak
 */
public class AdBreakBeginEvent extends AdBreakEvent<AdBreakBeginEvent> {

    public static final EventFactory<AdBreakBeginEvent, Ads> FACTORY = new EventFactory<AdBreakBeginEvent, Ads>() {
        @Override
        public AdBreakBeginEvent createEvent(JavaScript js, EventTypeImpl<AdBreakBeginEvent, Ads> type, JSONObject event, Ads enricher) {
            ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(event);
            // The break description is read from the "ad" key, the same key the single-ad events
            // use for an Ad.
            JSONObject adBreakJson = json.getJSONObject("ad");
            // AdBreakFactory receives the nested object inside its own ExceptionPrintingJSONObject
            // wrapper, separate from the one around the whole event.
            return new AdBreakBeginEvent(type,
                                         DateUtil.extractEventDate(event),
                                         AdBreakFactory.createAdBreak(new ExceptionPrintingJSONObject(adBreakJson)));
        }
    };

    /**
     * Package-private, so instances come from FACTORY; the break is handed to AdBreakEvent as is.
     */
    AdBreakBeginEvent(EventType<AdBreakBeginEvent> type, Date eventDate, AdBreak adBreak) {
        super(type, eventDate, adBreak);
    }

}
