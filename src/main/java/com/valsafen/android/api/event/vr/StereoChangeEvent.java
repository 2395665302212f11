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
 * Fired when the stereo mode has been switched on or off.
 * The new value is in the payload's liteData, which VRImpl reads.
 */
public class StereoChangeEvent extends VREvent<StereoChangeEvent> {

    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.vr_StereoChangeEvent_processor";

    static final EventFactory<StereoChangeEvent, VRImpl> FACTORY = new EventFactory<StereoChangeEvent, VRImpl>() {
        @Override
        public StereoChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<StereoChangeEvent, VRImpl> type, JSONObject json, VRImpl vr) {
            return new StereoChangeEvent(type, DateUtil.extractEventDate(json));
        }
    };

    StereoChangeEvent(EventType<StereoChangeEvent> type, Date timestamp) {
        super(type, timestamp);
    }
}
