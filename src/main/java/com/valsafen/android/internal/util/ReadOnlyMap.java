/*
 * Base for objects backed by a string-keyed map that only subclasses can fill, through put.
 * Outside code reads an unmodifiable view of the map, or single values cast to whatever type the
 * caller expects.
 */
package com.valsafen.android.internal.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ReadOnlyMap {
    private final Map<String, Object> data;

    @SuppressWarnings("UnusedDeclaration")
    protected ReadOnlyMap() {
        this(new HashMap<String, Object>());
    }

    protected ReadOnlyMap(Map<String, Object> data) {
        this.data = data;
    }

    @SuppressWarnings("UnusedDeclaration")
    public Map<String, Object> getData() {
        return data == null ? null : Collections.unmodifiableMap(data);
    }

    @SuppressWarnings("UnusedDeclaration")
    public <T> T get(String key) throws ClassCastException, NullPointerException {
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the result
        // is assigned. An absent key gives null.
        return (T)data.get(key);
    }

    protected void put(String key, Object value) {
        data.put(key, value);
    }
}
