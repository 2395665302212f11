/*
 * Builds a StateChangeEvent from a page payload. The event holds only its type and the payload's
 * date.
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
 * Fired when the VR state has changed.
 * The new value is in the payload's liteData, which VRImpl reads.
 */
public class StateChangeEvent extends VREvent<StateChangeEvent> {

    /**
     * Package-private so that VREventTypes can read it when it creates the statechange type.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.vr_StateChangeEvent_processor";

    static final EventFactory<StateChangeEvent, VRImpl> FACTORY = new EventFactory<StateChangeEvent, VRImpl>() {
        @Override
        public StateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<StateChangeEvent, VRImpl> type, JSONObject json, VRImpl vr) {
            // The payload supplies only the date; the other arguments are not read.
            return new StateChangeEvent(type, DateUtil.extractEventDate(json));
        }
    };

    /**
     * Visible to the whole package, not only to FACTORY.
     */
    StateChangeEvent(EventType<StateChangeEvent> type, Date timestamp) {
        super(type, timestamp);
    }
}
