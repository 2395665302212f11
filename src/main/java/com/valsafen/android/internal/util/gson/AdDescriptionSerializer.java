package com.valsafen.android.internal.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valsafen.android.api.source.AdIntegration;
import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.api.source.addescription.SpotXAdDescription;
import com.valsafen.android.api.source.addescription.ValsaFenAdDescription;

import java.lang.reflect.Type;

/**
 * Handles both directions for AdDescription; the "integration" field selects the subclass. It is
 * registered for AdDescription exactly, so the subclasses go through the context without coming
 * back here.
 */
public class AdDescriptionSerializer implements JsonSerializer<AdDescription>,
        JsonDeserializer<AdDescription> {

    @Override
    public JsonElement serialize(AdDescription src, Type typeOfSrc, JsonSerializationContext context) {
        // The runtime class, so the subclass fields are written too.
        return context.serialize(src, src.getClass());
    }

    @Override
    public AdDescription deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.getAsJsonObject().has("integration")) {
            throw new JsonParseException("Integration does not exist");
        }
        // Gson reads an unknown name as null.
        AdIntegration adIntegration = context.deserialize(json.getAsJsonObject().get("integration"), AdIntegration.class);
        if (adIntegration == null) {
            throw new JsonParseException("Ad Integration does not exist");
        }
        switch (adIntegration) {
            case STANDARD:
                return context.deserialize(json, ValsaFenAdDescription.class);
            case SPOTX:
                return context.deserialize(json, SpotXAdDescription.class);
            default:
                throw new JsonParseException("Deserializer NOT implemented");
        }
    }
}
