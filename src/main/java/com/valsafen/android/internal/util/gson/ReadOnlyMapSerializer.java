/*
 * Serializes a ReadOnlyMap by converting its getData() value with a fresh Gson instance, and
 * yields null when either the map or its data is null.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valsafen.android.internal.util.ReadOnlyMap;

import java.lang.reflect.Type;

public class ReadOnlyMapSerializer implements JsonSerializer<ReadOnlyMap> {

    @Override
    public JsonElement serialize(ReadOnlyMap data, Type type, JsonSerializationContext jsonSerializationContext) {
        return data != null && data.getData() != null ?
                new Gson().toJsonTree(data.getData()) :
                null;
    }

}
