/*
 * Gson deserializer that turns a DRM configuration JSON object into a concrete DRMConfiguration
 * subclass. When the object carries an "integration" string, DRMIntegrationId.from maps it and a
 * switch picks the preintegration class to parse into. Without that key the object is parsed as
 * the base DRMPreIntegrationConfiguration. An unmapped id or an enum constant with no case ends in
 * JsonParseException.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.preintegration.AxinomDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.AzureDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.ConaxDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMTodayConfiguration;
import com.valsafen.android.api.source.drm.preintegration.IrdetoConfiguration;
import com.valsafen.android.api.source.drm.preintegration.KeyOSDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.TitaniumDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.VudrmDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.XstreamConfiguration;

import java.lang.reflect.Type;

public class DRMConfigurationSerializer implements JsonDeserializer<DRMConfiguration> {

    /**
     * Plain Gson with no custom adapters registered, so parsing a subclass here never calls back
     * into this deserializer and cannot recurse.
     */
    private static Gson gson = new Gson();

    @Override
    public DRMConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, for
        // example an array or a bare string.
        if (json.getAsJsonObject().has("integration")) {
            // getAsString throws for an object or array value. A number value such as 3 comes back
            // as the string "3" and is then looked up like any other id.
            String id = json.getAsJsonObject().get("integration").getAsString();
            DRMIntegrationId drmIntegrationId = DRMIntegrationId.from(id);
            // from returns null for an unknown id. That null is turned into a parse error here,
            // because switching on a null enum would throw NullPointerException.
            if(drmIntegrationId == null){
                throw new JsonParseException("DRM Integration does not exist");
            }
            final DRMConfiguration serializedDrmConfiguration;
            switch (drmIntegrationId){
                case TITANIUM:
                    serializedDrmConfiguration = gson.fromJson(json, TitaniumDRMConfiguration.class);
                    break;
                case VUDRM:
                    serializedDrmConfiguration = gson.fromJson(json, VudrmDRMConfiguration.class);
                    break;
                case KEYOS:
                    serializedDrmConfiguration = gson.fromJson(json, KeyOSDRMConfiguration.class);
                    break;
                case CONAX:
                    serializedDrmConfiguration = gson.fromJson(json, ConaxDRMConfiguration.class);
                    break;
                case DRMTODAY:
                    serializedDrmConfiguration = gson.fromJson(json, DRMTodayConfiguration.class);
                    break;
                case IRDETO:
                    serializedDrmConfiguration = gson.fromJson(json, IrdetoConfiguration.class);
                    break;
                case XSTREAM:
                    serializedDrmConfiguration = gson.fromJson(json, XstreamConfiguration.class);
                    break;
                case AXINOM:
                    serializedDrmConfiguration = gson.fromJson(json, AxinomDRMConfiguration.class);
                    break;
                case AZURE:
                    serializedDrmConfiguration = gson.fromJson(json, AzureDRMConfiguration.class);
                    break;
                // Reached by any DRMIntegrationId constant that has no case above.
                default:
                    throw new JsonParseException("Deserializer NOT implemented");
            }
            return serializedDrmConfiguration;
        } else {
            // With no integration key no subclass can be chosen, so the fields are read into the
            // base preintegration type.
            return gson.fromJson(json, DRMPreIntegrationConfiguration.class);
        }
    }
}
