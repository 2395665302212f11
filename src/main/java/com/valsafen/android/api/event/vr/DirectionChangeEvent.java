/*
 * Builds a DirectionChangeEvent from a page payload. The event keeps only its type and the date
 * read from that payload.
 */
package com.valsafen.android.api.event.vr;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.vr.VRImpl;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired when the direction of the view has changed.
 * The new value is in the payload's liteData, which VRImpl reads.
 */
public class DirectionChangeEvent extends VREvent<DirectionChangeEvent> {

    /**
     * Package-private so that VREventTypes can pass it when it creates the directionchange type.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.vr_DirectionChangeEvent_processor";

    static final EventFactory<DirectionChangeEvent, VRImpl> FACTORY = new EventFactory<DirectionChangeEvent, VRImpl>() {
        @Override
        public DirectionChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<DirectionChangeEvent, VRImpl> type, JSONObject json, VRImpl vr) {
            // Only the date is taken from the payload; the VRImpl and JavaScript arguments are not
            // read here.
            return new DirectionChangeEvent(type, DateUtil.extractEventDate(json));
        }
    };

    /**
     * Package-private rather than private, so code in this package can create the event as well as
     * FACTORY.
     */
    DirectionChangeEvent(EventType<DirectionChangeEvent> type, Date timestamp) {
        super(type, timestamp);
    }
}
