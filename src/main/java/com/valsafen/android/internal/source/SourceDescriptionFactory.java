package com.valsafen.android.internal.source;

import com.google.gson.Gson;
import com.valsafen.android.api.source.SourceDescription;

import org.json.JSONObject;

public class SourceDescriptionFactory {

    public static SourceDescription createSourceDescription(JSONObject sourceDescription) {
        // Goes through JSON text, so fields map by Gson's field naming on SourceDescription. A
        // null argument throws NullPointerException.
        return new Gson().fromJson(sourceDescription.toString(), SourceDescription.class);
    }
}
