package com.valsafen.android.internal.player;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;
import com.valsafen.android.internal.util.ReadOnlyMap;
import com.valsafen.android.internal.util.gson.AdDescriptionSerializer;
import com.valsafen.android.internal.util.gson.AnalyticsDescriptionSerializer;
import com.valsafen.android.internal.util.gson.DRMConfigurationSerializer;
import com.valsafen.android.internal.util.gson.DaiDescriptionSerializer;
import com.valsafen.android.internal.util.gson.ReadOnlyMapDeserializer;
import com.valsafen.android.internal.util.gson.ReadOnlyMapSerializer;
import com.valsafen.android.internal.util.gson.SsaiDescriptionSerializer;

public class ValsaFenSerializer {

    /**
     * One shared Gson instance. ReadOnlyMap and all its subtypes go through ReadOnlyMapSerializer.
     * DRMConfiguration is a hierarchy adapter, so a subclass held in a DRMConfiguration field is
     * still written with its own fields; the others are registered for their type exactly, so the
     * subclasses they parse do not come back to them.
     */
    private static final Gson VALSAFEN_SERIALIZER = new GsonBuilder()
            .registerTypeHierarchyAdapter(ReadOnlyMap.class, new ReadOnlyMapSerializer())
            .registerTypeHierarchyAdapter(ReadOnlyMap.class, new ReadOnlyMapDeserializer())
            .registerTypeHierarchyAdapter(DRMConfiguration.class, new DRMConfigurationSerializer())
            .registerTypeAdapter(SsaiDescription.class, new SsaiDescriptionSerializer())
            .registerTypeAdapter(GoogleDaiConfiguration.class, new DaiDescriptionSerializer())
            .registerTypeAdapter(AdDescription.class, new AdDescriptionSerializer())
            .registerTypeAdapter(AnalyticsDescription.class, new AnalyticsDescriptionSerializer())
            .create();

    public static String toJson(Object object) {
        // Strings come out quoted and escaped, so the result can be placed straight into a script.
        return VALSAFEN_SERIALIZER.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return VALSAFEN_SERIALIZER.fromJson(json, classOfT);
    }
}
