package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valsafen.android.internal.util.ReadOnlyMap;

import java.lang.reflect.Type;

/**
 * Reads back the flat object ReadOnlyMapSerializer writes: the whole object becomes ReadOnlyMap's
 * "data" field. Values come back as plain Gson reads them (numbers as Double, objects as maps).
 */
public class ReadOnlyMapDeserializer implements JsonDeserializer<ReadOnlyMap> {

    /**
     * A plain Gson, so this deserializer is not re-entered for the same element.
     */
    private static Gson gson = new Gson();

    @Override
    public ReadOnlyMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", json);
        return gson.fromJson(wrapper, typeOfT);
    }
}
