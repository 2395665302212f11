/*
 * Builds DateRangeCueImpl objects from JSON cue descriptions and re-applies JSON updates to
 * existing cues. Creation passes the fixed fields (id, times, a copy of content, start date) to
 * the constructor and then hands every changeable field to updateDateRangeCue, so the first parse
 * and later updates share one path. SCTE-35 payloads and arraybuffer custom attributes arrive as
 * Base64 text and are decoded to bytes. Custom attributes are typed JSON objects, turned into a
 * map of String, Double or byte[] values.
 */
package com.valsafen.android.internal.player.track.texttrack.cue;

import android.util.Base64;

import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DateRangeCueHelper {
    private static final String TAG = DateRangeCueHelper.class.getSimpleName();

    /**
     * A ParseException from date parsing propagates to the caller, and a missing startTime or
     * endTime is passed on as NaN by optDouble.
     */
    public static DateRangeCueImpl createDateRangeCueFromJSONObject(PlayerEventDispatcher playerEventDispatcher, String jsObjectRef, ExceptionPrintingJSONObject wrapper, JSONObject jsonTextTrackCue) throws ParseException {
        DateRangeCueImpl dateRangeCue = new DateRangeCueImpl(playerEventDispatcher,
                jsObjectRef,
                wrapper.getString("id"),
                jsonTextTrackCue.optDouble("startTime"),
                jsonTextTrackCue.optDouble("endTime"),
                wrapper.createCopy(new String[]{"content"}),
                DateUtil.createDate(jsonTextTrackCue.optString("startDate")));
        // Runs after construction so the optional fields are filled from the same JSON; without it
        // they would keep their defaults.
        updateDateRangeCue(jsonTextTrackCue, dateRangeCue);
        return dateRangeCue;
    }


    /**
     * This method updates the cue with the newJsonTextTrackCue by re-parsing its fields.
     */
    public static void updateDateRangeCue(JSONObject newJsonTextTrackCue, DateRangeCueImpl dateRangeCue) throws ParseException {
        // Some fields are overwritten on every update: a missing key sets attributeClass to null,
        // endOnNext to false and each SCTE-35 array to null.
        dateRangeCue.setAttributeClass(newJsonTextTrackCue.optString("class", null));
        String endDateString = newJsonTextTrackCue.optString("endDate", null);
        // By contrast, endDate, duration and plannedDuration are set only when present, so an
        // update that lacks them keeps the earlier values.
        if (endDateString != null) {
            dateRangeCue.setEndDate(DateUtil.createDate(endDateString));
        }
        // NaN marks the value as absent; a value that is not numeric also falls back to NaN and is
        // skipped.
        Double duration = newJsonTextTrackCue.optDouble("duration", Double.NaN);
        if (!duration.isNaN()) {
            dateRangeCue.setDuration(duration);
        }
        Double plannedDuration = newJsonTextTrackCue.optDouble("plannedDuration", Double.NaN);
        if (!plannedDuration.isNaN()) {
            dateRangeCue.setPlannedDuration(plannedDuration);
        }
        dateRangeCue.setEndOnNext(newJsonTextTrackCue.optBoolean("endOnNext", false));
        dateRangeCue.setScte35Cmd(base64toByteArray(newJsonTextTrackCue.optString("scte35Cmd", null)));
        dateRangeCue.setScte35In(base64toByteArray(newJsonTextTrackCue.optString("scte35In", null)));
        dateRangeCue.setScte35Out(base64toByteArray(newJsonTextTrackCue.optString("scte35Out", null)));
        // Replaced as a whole on each update; a missing customAttributes object passes null on to
        // setCustomAttributes.
        dateRangeCue.setCustomAttributes(parseCustomAttributes(newJsonTextTrackCue.optJSONObject("customAttributes")));
    }

    private static byte[] base64toByteArray(String base64String) {
        // Empty and missing strings both map to null without calling the decoder.
        if ((base64String == null) || base64String.isEmpty()) {
            return null;
        }
        try {
            return Base64.decode(base64String, Base64.DEFAULT); // may throw IllegalArgumentException on broken input
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Each entry must be an object with a type string and a value. Entries that are not objects,
     * lack a type, carry an unknown type or have no usable value are dropped, so the map may be
     * empty.
     */
    private static Map<String, Object> parseCustomAttributes(JSONObject jsonObjectCustomAttributes) {
        if (jsonObjectCustomAttributes != null) {
            Map<String, Object> customAttributes = new HashMap<>();
            Iterator<String> it = jsonObjectCustomAttributes.keys();
            while (it.hasNext()) {
                String customAttributeKey = it.next();
                JSONObject jsonObjectCustomAttribute = jsonObjectCustomAttributes.optJSONObject(customAttributeKey);
                if (jsonObjectCustomAttribute != null) {
                    String customAttributeType = jsonObjectCustomAttribute.optString("type", null);
                    if (customAttributeType != null) {
                        switch (customAttributeType) {
                            case DateRangeCustomAttributeTypes.STRING:
                                String customAttributeStringValue = jsonObjectCustomAttribute.optString("value", null);
                                if (customAttributeStringValue != null) {
                                    customAttributes.put(customAttributeKey, customAttributeStringValue);
                                }
                                break;
                            case DateRangeCustomAttributeTypes.NUMBER:
                                // Without a fallback, optDouble yields NaN for a missing or
                                // non-numeric value, which is then skipped.
                                Double customAttributeNumberValue = jsonObjectCustomAttribute.optDouble("value");
                                if (!customAttributeNumberValue.isNaN()) {
                                    customAttributes.put(customAttributeKey, customAttributeNumberValue);
                                }
                                break;
                            case DateRangeCustomAttributeTypes.ARRAYBUFFER:
                                String customAttributeArrayBufferStringValue = jsonObjectCustomAttribute.optString("value", null);
                                if (customAttributeArrayBufferStringValue != null) {
                                    // A value that fails Base64 decoding is still stored, as a
                                    // null entry under its key.
                                    customAttributes.put(customAttributeKey, base64toByteArray(customAttributeArrayBufferStringValue));
                                }
                                break;
                        }
                    }
                }

            }
            return customAttributes;
        }
        // With no customAttributes object the result is null rather than an empty map.
        return null;
    }

    private class DateRangeCustomAttributeTypes {
        private static final String STRING = "daterange-ca-type_string";
        private static final String NUMBER = "daterange-ca-type_number";
        private static final String ARRAYBUFFER = "daterange-ca-type_arraybuffer";
    }
}
