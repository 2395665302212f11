package com.valsafen.android.api.event.vr;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Base of the events VR dispatches. Their types are in VREventTypes.
 */
public abstract class VREvent<E extends VREvent> extends Event<E> {

    protected VREvent(EventType<E> type, Date date) {
        super(type, date);
    }
}
