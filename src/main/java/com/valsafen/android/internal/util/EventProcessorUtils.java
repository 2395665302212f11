/*
 * Reads fields from event JSON, mostly from its nested liteData object, through the
 * ExceptionPrintingJSONObject wrapper. The lite-data helpers all go through getLiteDataJson, so
 * each expects the event to carry liteData holding the requested property. Other helpers build
 * JavaScript expressions that look up mirrored cue and track objects by a numeric reference id,
 * and parseObjectFromLiteData lets Gson bind a nested value to a Java type.
 */
package com.valsafen.android.internal.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

public class EventProcessorUtils {

    @Nullable
    public static String extractJsCueObjectRef(ExceptionPrintingJSONObject jsonEventWrapper) {
        int jsObjectRefId = jsonEventWrapper.getInt("jsObjectRefId");
        // A jsObjectRefId of -1 means no JavaScript object is mirrored, so null is returned; an id
        // of 7 gives "valsafenEventProcessors.cueMirroringMap.get(7)".
        if (jsObjectRefId == -1) return null;
        return "valsafenEventProcessors.cueMirroringMap.get(" + jsObjectRefId + ")";
    }

    @Nullable
    public static String extractJsCueObjectRef(JSONObject jsonObject) {
        // Wraps the raw object so that it shares the cue-lookup logic above.
        return extractJsCueObjectRef(new ExceptionPrintingJSONObject(jsonObject));
    }

    @Nullable
    public static String extractJsTrackObjectRef(ExceptionPrintingJSONObject jsonEventWrapper) {
        int jsObjectRefId = jsonEventWrapper.getInt("jsObjectRefId");
        // Same -1 rule as for cues, but the lookup goes to trackMirroringMap.
        if (jsObjectRefId == -1) return null;
        return "valsafenEventProcessors.trackMirroringMap.get(" + jsObjectRefId + ")";
    }

    public static int extractLiteEventTrackUid(JSONObject jsonObject) {
        ExceptionPrintingJSONObject jsonWrapper = new ExceptionPrintingJSONObject(jsonObject);
        // The uid comes from liteData.track.uid, so the event must carry a track object inside
        // liteData.
        return extractLiteEventTrack(jsonWrapper).getInt("uid");
    }

    @NonNull
    public static ExceptionPrintingJSONObject extractLiteEventTrack(ExceptionPrintingJSONObject jsonWrapper) {
        return extractJSONObjectFromLiteData(jsonWrapper, "track");
    }

    public static ExceptionPrintingJSONArray extractJSONArrayFromLiteData(ExceptionPrintingJSONObject jsonWrapper, String property) {
        return new ExceptionPrintingJSONArray(getLiteDataJson(jsonWrapper).getJSONArray(property));
    }


    public static ExceptionPrintingJSONObject extractJSONObjectFromLiteData(ExceptionPrintingJSONObject jsonWrapper, String property) {
        return new ExceptionPrintingJSONObject(getLiteDataJson(jsonWrapper).getJSONObject(property));
    }

    public static JSONObject extractJSONObjectFromLiteData(JSONObject jsonObject, String property) {
        ExceptionPrintingJSONObject jsonWrapper = new ExceptionPrintingJSONObject(jsonObject);
        // Unlike the overload above, this one returns the raw JSONObject, not a wrapper.
        return getLiteDataJson(jsonWrapper).getJSONObject(property);
    }

    public static <E> E parseObjectFromLiteData(ExceptionPrintingJSONObject eventJson, String liteDataProperty, Class<E> type) {
        String jsonString;

        if (type.isEnum()) {
            // An enum is held under the property as a bare string, so it is read with getString,
            // and Gson matches that text against the enum constants.
            jsonString = getLiteDataJson(eventJson).getString(liteDataProperty);
        } else {
            // Any other type must be a JSON object, whose text Gson binds field by field into a
            // new instance of type.
            JSONObject requestedPropertyJson = getLiteDataJson(eventJson).getJSONObject(liteDataProperty);
            jsonString = requestedPropertyJson.toString();
        }

        return new Gson().fromJson(jsonString, type);
    }

    public static boolean extractBooleanFromLiteData(ExceptionPrintingJSONObject eventJson, String property) {
        return getLiteDataJson(eventJson).getBoolean(property);
    }

    @NonNull
    private static ExceptionPrintingJSONObject getLiteDataJson(ExceptionPrintingJSONObject eventJson) {
        // Every lite-data helper goes through here. Wrapping the nested object again lets callers
        // chain further reads through the same exception-printing wrapper.
        return new ExceptionPrintingJSONObject(eventJson.getJSONObject("liteData"));
    }


}
