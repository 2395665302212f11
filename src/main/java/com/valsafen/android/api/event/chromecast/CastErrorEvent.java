/*
 * Turns a failed-cast payload into an event: FACTORY reads the date and hands the whole JSON
 * object to CastErrorFactory, and the resulting CastError is kept for getError.
 */
package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cast.chromecast.CastErrorFactory;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when casting fails.
 */
public class CastErrorEvent extends ChromecastEvent<CastErrorEvent> {

    static final EventFactory<CastErrorEvent, Chromecast> FACTORY = new EventFactory<CastErrorEvent, Chromecast>() {
        @Override
        public CastErrorEvent createEvent(JavaScript javaScript, EventTypeImpl<CastErrorEvent, Chromecast> type, JSONObject json, Chromecast chromecast) {
            // The Chromecast argument and JavaScript handle are unused; only the payload feeds the
            // event.
            return new CastErrorEvent(type, DateUtil.extractEventDate(json), CastErrorFactory.createCastError(json));
        }
    };

    private final CastError error;

    /**
     * Package-private, so code outside this package can neither construct nor subclass these
     * events.
     */
    CastErrorEvent(EventType<CastErrorEvent> type, Date date, CastError error) {
        super(type, date);
        this.error = error;
    }

    public CastError getError() {
        return error;
    }
}
