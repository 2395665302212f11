/*
 * Pins the fallback values that ExceptionPrintingJSONObject and ExceptionPrintingJSONArray return
 * for bad input: one test covers mistyped or missing object keys, one covers unparsable text, and
 * one covers array elements that aren't objects.
 */
package com.valsafen.android.internal.util.json.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every event factory reads the page's payload through these wrappers: missing or mistyped keys
 * and unparsable text give the defaults, never an exception.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionPrintingJSONTest {

    @Test
    public void objectAnswersDefaultsForMissingOrMistypedKeys() throws Exception {
        ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(new JSONObject("{\"currentTime\":\"abc\",\"paused\":true}"));
        // Missing or mistyped keys fall back by type: 0.0 for a double, -1 for an int, 0 for a
        // long, an empty string, false, and an empty array or object.
        assertEquals(0.0, json.getDouble("currentTime"), 0.0);
        assertEquals(-1, json.getInt("missing"));
        assertEquals(0L, json.getLong("missing"));
        assertEquals("", json.getString("missing"));
        assertFalse(json.getBoolean("currentTime"));
        assertEquals(0, json.getJSONArray("paused").length());
        assertEquals(0, json.getJSONObject("missing").length());
        // A present key of the right type still returns its real value.
        assertEquals(true, json.getBoolean("paused"));
    }

    @Test
    public void unparsableTextGivesEmptyWrappers() {
        ExceptionPrintingJSONObject object = new ExceptionPrintingJSONObject("{not json");
        assertFalse(object.has("a"));
        ExceptionPrintingJSONArray array = new ExceptionPrintingJSONArray("[1,");
        assertEquals(0, array.length());
        // Even a null string yields a non-null inner array.
        assertNotNull(new ExceptionPrintingJSONArray((String) null).getInternalJsonArray());
    }

    @Test
    public void arrayAnswersEmptyObjectForNonObjectElement() {
        ExceptionPrintingJSONArray array = new ExceptionPrintingJSONArray("[{\"start\":1},2]");
        assertEquals(2, array.length());
        assertEquals(1, array.getJSONObject(0).optInt("start"));
        // Element 1 is the number 2, so getJSONObject returns an empty object instead of throwing.
        assertEquals(0, array.getJSONObject(1).length());
    }
}
