package com.valsafen.android.internal.util.json.exception;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for a JSONArray that handles the JSONException exceptions: each one is passed to
 * handleException and a default value is returned.
 */
public class ExceptionPrintingJSONArray extends ExceptionPrintingJSON {
    private final JSONArray jsonArray;

    public ExceptionPrintingJSONArray(JSONArray jsonArray) {
        super();
        this.jsonArray = jsonArray != null ? jsonArray : new JSONArray();
    }

    public ExceptionPrintingJSONArray(String jsonString) {
        super();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException | NullPointerException e) {
            handleException(e);
            jsonArray = new JSONArray();
        }
        this.jsonArray = jsonArray;
    }

    public int length() {
        return jsonArray.length();
    }

    public JSONObject getJSONObject(int index) {
        try {
            return jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            handleException(e);
        }
        return new JSONObject();
    }

    public JSONArray getInternalJsonArray() {
        return jsonArray;
    }
}
