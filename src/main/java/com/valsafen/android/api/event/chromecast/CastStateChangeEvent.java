/*
 * Turns a cast state payload into an event holding a PlayerCastState: the factory reads the state
 * string and lets Gson map it onto the enum.
 */
package com.valsafen.android.api.event.chromecast;

import com.google.gson.Gson;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when the cast state changes.
 */
public class CastStateChangeEvent extends ChromecastEvent<CastStateChangeEvent> {

    /**
     * The state name is read with the enum's serialized names; an unknown name gives null.
     */
    static final EventFactory<CastStateChangeEvent, Chromecast> FACTORY = new EventFactory<CastStateChangeEvent, Chromecast>() {
        @Override
        public CastStateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<CastStateChangeEvent, Chromecast> type, JSONObject json, Chromecast chromecast) {
            String state = new ExceptionPrintingJSONObject(json).getString("state");
            // JSONObject.quote wraps the name as a JSON string literal, so a state of abc reaches
            // Gson as "abc" and its enum adapter can match it; a fresh Gson is built for every
            // event.
            return new CastStateChangeEvent(type, DateUtil.extractEventDate(json), new Gson().fromJson(JSONObject.quote(state), PlayerCastState.class));
        }
    };

    private final PlayerCastState state;

    /**
     * No null check here, so getState can return null when the name matched no enum value.
     */
    CastStateChangeEvent(EventType<CastStateChangeEvent> type, Date date, PlayerCastState state) {
        super(type, date);
        this.state = state;
    }

    public PlayerCastState getState() {
        return state;
    }
}
