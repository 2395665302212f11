/*
 * Keeps a Java-side copy of the JavaScript player.vr state: direction, stereo flag, vertical field
 * of view and VR state. The constructor registers processors on the shared PlayerEventDispatcher,
 * so DIRECTIONCHANGE, STEREOCHANGE and STATECHANGE events from the player overwrite the cached
 * fields. Setters write the new value into player.vr through JavaScript and update the cache, and
 * getters only read cached fields. Listener registration goes to the dispatcher, with this
 * instance as the owner key.
 */
package com.valsafen.android.internal.vr;

import android.support.annotation.NonNull;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.vr.VREvent;
import com.valsafen.android.api.event.vr.VREventTypes;
import com.valsafen.android.api.vr.VR;
import com.valsafen.android.api.vr.VRDirection;
import com.valsafen.android.api.vr.VRState;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.EventProcessorUtils;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

public class VRImpl implements VR, InternalEventDispatcher<VREvent> {

    /**
     * Starts at (0, 0, 0) and is replaced whole by a DIRECTIONCHANGE event or by setDirection.
     */
    @NonNull
    private VRDirection direction;
    /**
     * Stays at 0.0 until setVerticalFOV succeeds, because no event processor updates it.
     */
    private double verticalFOV;
    private boolean stereo = false;
    /**
     * Stays UNAVAILABLE until the first STATECHANGE event arrives.
     */
    private VRState state = VRState.UNAVAILABLE;
    /**
     * The JavaScript expression prefix returned by getJsRef, onto which setters append property
     * assignments.
     */
    private String PLAYER_VR_JS = "player.vr";
    private final PlayerEventDispatcher playerEventDispatcher;
    private final JavaScript javaScript;

    public VRImpl(PlayerEventDispatcher playerEventDispatcher, JavaScript javaScript) {
        this.playerEventDispatcher = playerEventDispatcher;
        this.javaScript = javaScript;
        this.direction = new VRDirection(0.0, 0.0, 0.0);
        // Called last, after the dispatcher, script runner and direction are assigned, so
        // processors registered here can already update fields.
        attachEventProcessors();
    }

    private void attachEventProcessors() {

        playerEventDispatcher.addEventProcessor(this, VREventTypes.DIRECTIONCHANGE, new EventProcessor() {

            @Override
            public void handle(Event event, ExceptionPrintingJSONObject jsonEventData) {
                // Reads the "direction" entry of the event data into a new VRDirection and
                // replaces the cached object.
                direction = EventProcessorUtils.parseObjectFromLiteData(jsonEventData, "direction", VRDirection.class);
            }
        });

        playerEventDispatcher.addEventProcessor(this, VREventTypes.STEREOCHANGE, new EventProcessor() {

            @Override
            public void handle(Event event, ExceptionPrintingJSONObject jsonEventData) {
                // Overwrites the cached flag, including a value set locally by setStereo.
                stereo = EventProcessorUtils.extractBooleanFromLiteData(jsonEventData, "stereo");
            }
        });

        playerEventDispatcher.addEventProcessor(this, VREventTypes.STATECHANGE, new EventProcessor() {

            @Override
            public void handle(Event event, ExceptionPrintingJSONObject jsonEventData) {
                // Whatever the parser returns for "state" is stored as is.
                state = EventProcessorUtils.parseObjectFromLiteData(jsonEventData, "state", VRState.class);
            }
        });
    }

    @Override
    public boolean getStereo() {
        return stereo;
    }

    @Override
    public void setStereo(boolean value) {
        // Uses executeUsingLoadUrl, unlike the other setters, and the cache is updated right after
        // the call.
        javaScript.executeUsingLoadUrl(PLAYER_VR_JS + ".stereo = " + value);
        stereo = value;
    }

    @Override
    @NonNull
    public VRDirection getDirection() {
        return direction;
    }

    @Override
    public void setDirection(@NonNull VRDirection direction){
        // A null direction leaves both the cache and the player unchanged.
        if(direction == null){
            // null directions are ignored
        } else {
            this.direction = direction;
            // Serializes the direction to JSON and assigns it to player.vr.direction.
            javaScript.execute(getJsRef() + ".direction = " + ValsaFenSerializer.toJson(direction));
        }
    }

    @Override
    public double getVerticalFOV() {
        return verticalFOV;
    }

    @Override
    public void setVerticalFOV(double value){
        // The bounds are inclusive, so 0 and 180 are accepted while -1 and 180.5 are ignored. NaN
        // fails both comparisons and is accepted.
        if(value < 0 || value > 180) {
            // values outside [0, 180] are ignored
        } else {
            this.verticalFOV = value;
            // The double is appended as text, so 90 becomes "player.vr.verticalFOV = 90.0".
            javaScript.execute(getJsRef() + ".verticalFOV = " + value);
        }
    }

    @Override
    @NonNull
    public VRState getState() {
        return state;
    }

    @Override
    public <T extends VREvent> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        // Registered with this instance as the owner key, matching the key used by
        // removeEventListener.
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <T extends VREvent> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    @Override
    public String getJsRef() {
        return PLAYER_VR_JS;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

}
