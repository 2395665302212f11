/*
 * Creates the three VR event types from each event class's package-private FACTORY and processor
 * name. Unlike the text track types, these are not added to any registry.
 */
package com.valsafen.android.api.event.vr;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.vr.VRImpl;

/**
 * The types of the events VR dispatches.
 */
public class VREventTypes {

    /**
     * Each JavaScript name is the lower-case form of its constant's name.
     */
    public static final EventType<DirectionChangeEvent> DIRECTIONCHANGE = new EventTypeImpl<DirectionChangeEvent, VRImpl>("directionchange", DirectionChangeEvent.FACTORY, DirectionChangeEvent.JS_PROCESSOR_FUNC);
    public static final EventType<StereoChangeEvent> STEREOCHANGE = new EventTypeImpl<StereoChangeEvent, VRImpl>("stereochange", StereoChangeEvent.FACTORY, StereoChangeEvent.JS_PROCESSOR_FUNC);
    public static final EventType<StateChangeEvent> STATECHANGE = new EventTypeImpl<StateChangeEvent, VRImpl>("statechange", StateChangeEvent.FACTORY, StateChangeEvent.JS_PROCESSOR_FUNC);
}
