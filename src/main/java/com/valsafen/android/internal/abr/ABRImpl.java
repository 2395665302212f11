/*
 * Applies ABR settings by storing each value locally and sending it as an assignment script to the
 * JavaScript player's abr object. The getters return only these cached values and never query
 * JavaScript, so they reflect what was set through this object.
 */
package com.valsafen.android.internal.abr;

import android.support.annotation.NonNull;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.abr.AbrStrategyConfiguration;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;

public class ABRImpl implements Abr {

    private static final String PLAYER_ABR_JS = "player.abr";

    /**
     * Interface for the JavaScript layer.
     */
    private final JavaScript javascript;
    /**
     * Starts at 0 and is not initialised from JavaScript.
     */
    private int targetBuffer;
    @NonNull
    private AbrStrategyConfiguration strategyConfiguration;


    public ABRImpl(JavaScript javascript) {
        this.javascript = javascript;
        // A strategy built from an empty builder keeps getAbrStrategy non-null before any
        // setAbrStrategy call.
        this.strategyConfiguration = new AbrStrategyConfiguration.Builder().build();
    }
    @Override
    public int getTargetBuffer() {
        return targetBuffer;
    }

    @Override
    public void setTargetBuffer(int targetBuffer) {
        // For a target buffer of 10 this builds the script player.abr.targetBuffer = 10.
        String script = PLAYER_ABR_JS + ".targetBuffer = " + targetBuffer;
        this.targetBuffer = targetBuffer;
        javascript.execute(script);
    }


    @NonNull
    @Override
    public AbrStrategyConfiguration getAbrStrategy() {
        return strategyConfiguration;
    }

    @Override
    public void setAbrStrategy(@NonNull AbrStrategyConfiguration strategyConfiguration) {
        String script = PLAYER_ABR_JS + ".strategy = " + ValsaFenSerializer.toJson(strategyConfiguration);
        this.strategyConfiguration = strategyConfiguration;
        javascript.execute(script);
    }
}
