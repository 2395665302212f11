package com.valsafen.android.api.player.track.texttrack.cue;

import java.util.Date;
import java.util.Map;

/**
 * A cue made from an HLS date range.
 */
public interface DateRangeCue extends TextTrackCue {
    String getAttributeClass();

    Date getStartDate();

    Date getEndDate();

    Double getDuration();

    Double getPlannedDuration();

    boolean isEndOnNext();

    byte[] getScte35Cmd();

    byte[] getScte35Out();

    byte[] getScte35In();

    CustomAttributes getCustomAttributes();

    /**
     * The date range's custom attributes; each value is a String, Double or byte[].
     */
    interface CustomAttributes {
        Double getDouble(String name);

        String getString(String name);

        byte[] getBytes(String name);

        Map<String, Object> asMap();
    }
}
