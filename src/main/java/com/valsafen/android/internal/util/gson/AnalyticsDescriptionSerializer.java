package com.valsafen.android.internal.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.valsafen.android.api.source.analytics.AgamaPlayerConfiguration;
import com.valsafen.android.api.source.analytics.AgamaSourceConfiguration;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.source.analytics.AnalyticsIntegration;
import com.valsafen.android.api.source.analytics.ConvivaConfiguration;
import com.valsafen.android.api.source.analytics.MoatOptions;
import com.valsafen.android.api.source.analytics.YouboraOptions;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Handles both directions for AnalyticsDescription; the "integration" field selects the class. It
 * is registered for AnalyticsDescription exactly, so the classes go through the context without
 * coming back here. The option maps are rebuilt through their builders, which keep the
 * integration entry an AnalyticsIntegration.
 */
public class AnalyticsDescriptionSerializer implements JsonSerializer<AnalyticsDescription>,
        JsonDeserializer<AnalyticsDescription> {

    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() {}.getType();

    @Override
    public JsonElement serialize(AnalyticsDescription src, Type typeOfSrc, JsonSerializationContext context) {
        // The runtime class, so its own fields are written.
        return context.serialize(src, src.getClass());
    }

    @Override
    public AnalyticsDescription deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        if (!object.has("integration")) {
            throw new JsonParseException("Integration does not exist");
        }
        // Gson reads an unknown name as null.
        AnalyticsIntegration analyticsIntegration = context.deserialize(object.get("integration"), AnalyticsIntegration.class);
        if (analyticsIntegration == null) {
            throw new JsonParseException("Analytics Integration does not exist");
        }
        switch (analyticsIntegration) {
            case YOUBORA:
                YouboraOptions.Builder youboraOptions = YouboraOptions.Builder.youboraOptions();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    if (entry.getValue().isJsonObject()) {
                        youboraOptions.put(entry.getKey(), context.<Map<String, String>>deserialize(entry.getValue(), STRING_MAP));
                    } else if (!entry.getKey().equals("integration")) {
                        youboraOptions.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
                return youboraOptions.build();
            case MOAT:
                return new MoatOptions(object.has("partnerCode") ? object.get("partnerCode").getAsString() : null);
            case AGAMA:
                // Both Agama configurations carry this integration; only the player one has a config.
                return context.deserialize(json, object.has("config") ? AgamaPlayerConfiguration.class : AgamaSourceConfiguration.class);
            case CONVIVA:
                return context.deserialize(json, ConvivaConfiguration.class);
            default:
                throw new JsonParseException("Deserializer NOT implemented");
        }
    }
}
