/*
 * Gson deserializer that picks the Google DAI configuration subclass from the JSON's
 * "availabilityType" string. StreamType.from maps the value; VOD and LIVE are parsed into their
 * matching classes with a plain Gson. A missing key, an unknown value or any other StreamType
 * constant ends in JsonParseException.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.StreamType;
import com.valsafen.android.api.source.ssai.dai.GoogleDaiLiveConfiguration;
import com.valsafen.android.api.source.ssai.dai.GoogleDaiVodConfiguration;

import java.lang.reflect.Type;

public class DaiDescriptionSerializer implements JsonDeserializer<GoogleDaiConfiguration> {
    /**
     * No adapters are registered, so parsing a subclass does not come back into this deserializer.
     */
    private static Gson gson = new Gson();

    @Override
    public GoogleDaiConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final GoogleDaiConfiguration serializedDaiDescription;
        // Checked before reading, so a missing key gives a parse error rather than a
        // NullPointerException from get(...).getAsString().
        if(!json.getAsJsonObject().has("availabilityType")) {
            throw new JsonParseException("AvailabilityType does not exist");
        }
        String streamType = json.getAsJsonObject().get("availabilityType").getAsString();
        StreamType type = StreamType.from(streamType);
        // Null means StreamType.from did not recognise the text; the switch below would throw
        // NullPointerException on it.
        if(type == null) {
            throw new JsonParseException("StreamType does not exist");
        }
        switch (type) {
            case VOD:
                serializedDaiDescription = gson.fromJson(json, GoogleDaiVodConfiguration.class);
                break;
            case LIVE:
                serializedDaiDescription = gson.fromJson(json, GoogleDaiLiveConfiguration.class);
                break;
            // Reached only by StreamType constants other than VOD and LIVE.
            default:
                throw new JsonParseException("Deserializer NOT implemented");
        }
        return serializedDaiDescription;
    }
}
