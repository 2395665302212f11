/*
 * Gson adapter for SsaiDescription in both directions, chosen by the integration kind. Serializing
 * hands YoSpace and Google DAI descriptions to a plain Gson. Deserializing reads the "integration"
 * string and maps it with SsaiIntegration.from. YoSpace is then parsed directly, and Google DAI is
 * routed through ValsaFenSerializer. An unrecognised integration fails with JsonParseException.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;
import com.valsafen.android.api.source.ssai.SsaiIntegration;
import com.valsafen.android.api.source.ssai.YoSpaceDescription;
import com.valsafen.android.internal.player.ValsaFenSerializer;

import java.lang.reflect.Type;

public class SsaiDescriptionSerializer implements JsonSerializer<SsaiDescription>,
        JsonDeserializer<SsaiDescription> {
    /**
     * Has no adapters registered, so calls through it never reach this class again.
     */
    private static Gson gson = new Gson();

    @Override
    public JsonElement serialize(SsaiDescription src, Type typeOfSrc, JsonSerializationContext context) throws JsonParseException {
        // A null integration makes the enum switch throw NullPointerException rather than
        // JsonParseException.
        switch (src.getIntegration()) {
            case YOSPACE:
            case GOOGLE_DAI:
                // toJsonTree(Object) uses the runtime class of src, so the fields of the concrete
                // subclass are written, not only those of SsaiDescription.
                return gson.toJsonTree(src);
            default:
                throw new JsonParseException("Serializer NOT implemented");
        }
    }

    @Override
    public SsaiDescription deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final SsaiDescription serializedSsaiDescription;
        // Checked first so a missing key fails with a clear parse error instead of a
        // NullPointerException from get(...).
        if(!json.getAsJsonObject().has("integration")) {
            throw new JsonParseException("Integration does not exist");
        }
        String ssai = json.getAsJsonObject().get("integration").getAsString();
        SsaiIntegration ssaiIntegration = SsaiIntegration.from(ssai);
        // Null means SsaiIntegration.from did not recognise the text; switching on it would throw
        // NullPointerException.
        if(ssaiIntegration == null) {
            throw new JsonParseException("SSAI Integration does not exist");
        }
        switch (ssaiIntegration) {
            case YOSPACE:
                serializedSsaiDescription = gson.fromJson(json, YoSpaceDescription.class);
                break;
            case GOOGLE_DAI:
                // Converted back to text and parsed by ValsaFenSerializer, not by the plain
                // Gson. The plain Gson has no adapter to choose between the VOD and live
                // GoogleDaiConfiguration subclasses.
                serializedSsaiDescription = ValsaFenSerializer.fromJson(json.getAsJsonObject().toString(), GoogleDaiConfiguration.class);
                break;
            default:
                throw new JsonParseException("Deserializer NOT implemented");

        }
        return serializedSsaiDescription;
    }
}
