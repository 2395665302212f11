/*
 * Defines the Yospace session change event and a factory that builds it from a JSON payload. The
 * event carries only its type and a timestamp read from the JSON by DateUtil.extractEventDate.
 */
package com.valsafen.android.api.event.yospace;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.yospace.YospaceImpl;

import java.util.Date;

import org.json.JSONObject;

/**
 * Event which is dispatched when the Yospace session changes.
 */
@SuppressWarnings("unused")
public class SessionChangedEvent extends YospaceEvent<SessionChangedEvent> {

    public static final EventFactory<SessionChangedEvent, YospaceImpl> FACTORY = new EventFactory<SessionChangedEvent, YospaceImpl>() {
        @Override
        public SessionChangedEvent createEvent(JavaScript js, EventTypeImpl<SessionChangedEvent, YospaceImpl> type, JSONObject json, YospaceImpl enricher) {
            // The YospaceImpl enricher is not passed on, so the event holds no reference to the
            // Yospace session.
            return new SessionChangedEvent(type, DateUtil.extractEventDate(json));
        }
    };

    private SessionChangedEvent(EventType<SessionChangedEvent> type, Date timestamp) {
        super(type, timestamp);
    }

}
