package com.valsafen.android.internal.source;

import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.player.ValsaFenSerializer;

import org.json.JSONObject;

public class SourceDescriptionFactory {

    public static SourceDescription createSourceDescription(JSONObject sourceDescription) {
        // Goes through JSON text, so fields map by Gson's field naming on SourceDescription. A
        // null argument throws NullPointerException. ValsaFenSerializer's adapters bring the DRM,
        // SSAI, ad and analytics descriptions back as their own classes.
        return ValsaFenSerializer.fromJson(sourceDescription.toString(), SourceDescription.class);
    }
}
