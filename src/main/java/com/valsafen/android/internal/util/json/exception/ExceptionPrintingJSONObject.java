/*
 * Wraps an org.json JSONObject so that every typed getter catches JSONException, passes it to the
 * inherited handleException and returns a fixed fallback instead of throwing. Both constructors
 * leave a non-null internal object: a null argument or an unparsable string becomes an empty
 * JSONObject. The fallbacks differ by type, and a fallback can equal a stored value. For example,
 * getLong returns 0 both for a stored 0 and for a missing key, so use has to tell them apart.
 */
package com.valsafen.android.internal.util.json.exception;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for a JSONObject that handles all the JSONException exceptions thrown when using the JSONObject methods.
 * Every exception is passed to handleException and a default value is returned. If no exception is thrown,
 * this method will return the same value as the JSONObject object.
 */
public class ExceptionPrintingJSONObject extends ExceptionPrintingJSON {
    /**
     * Never null after construction. getInternalJSONObject returns this same instance, so changes
     * made through it show up in every getter here.
     */
    private final JSONObject jsonObject;

    /**
     * Constructor.
     * @param jsonObject
     */
    public ExceptionPrintingJSONObject(JSONObject jsonObject) {
        super();
        // A null argument becomes an empty object, so no later method needs a null check.
        this.jsonObject = jsonObject != null ? jsonObject : new JSONObject();
    }

    /**
     * Constructor.
     * @param jsonString
     */
    public ExceptionPrintingJSONObject(String jsonString) {
        super();
        JSONObject jsonObject;
        // The parse result goes through a local variable so the final field is assigned once,
        // whether parsing succeeds or an empty object stands in.
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            handleException(e);
            jsonObject = new JSONObject();
        }
        this.jsonObject = jsonObject;
    }

    public double getDouble(String name) {
        try {
            return jsonObject.getDouble(name);
        } catch (JSONException e) {
            handleException(e);
        }

        return 0.0;
    }

    public long getLong(String name) {
        try {
            return jsonObject.getLong(name);
        } catch (JSONException e) {
            handleException(e);
        }

        return 0;
    }

    public String getString(String name) {
        try {
            return jsonObject.getString(name);
        } catch (JSONException e) {
            handleException(e);
        }

        return "";
    }

    public int getInt(String name) {
        try {
            return jsonObject.getInt(name);
        } catch (JSONException e) {
            handleException(e);
        }

        // The fallback here is -1, not 0, so a missing key looks the same as a stored -1.
        return -1;
    }

    public boolean getBoolean(String name) {
        try {
            return jsonObject.getBoolean(name);
        } catch (JSONException e) {
            handleException(e);
        }

        return false;
    }

    public JSONObject getJSONObject(String name) {
        try {
            return jsonObject.getJSONObject(name);
        } catch (JSONException e) {
            handleException(e);
        }

        // A fresh empty object is made on each failure and is not stored, so writes to it never
        // reach this wrapper.
        return new JSONObject();
    }

    @NonNull
    public JSONArray getJSONArray(String name) {
        try {
            return jsonObject.getJSONArray(name);
        } catch (JSONException e) {
            handleException(e);
        }

        return new JSONArray();
    }

    public JSONObject getInternalJSONObject() {
        return jsonObject;
    }

    public boolean has(String key) {
        // has does not throw JSONException, so it needs no try block.
        return jsonObject.has(key);
    }

    public Object get(String name) {
        try {
            return jsonObject.get(name);
        } catch (JSONException e) {
            handleException(e);
        }
        // The fallback is a plain non-null Object that matches none of the JSON value types.
        return new Object();
    }

    public JSONObject createCopy(String[] names) {
        try {
            // Copies only the listed names into a new object; names not present in the source are
            // skipped.
            return new JSONObject(jsonObject, names);
        } catch (JSONException e) {
            handleException(e);
        }
        return new JSONObject();
    }
}
