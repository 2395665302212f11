package com.valsafen.android.internal.player;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsafen.android.internal.util.ReadOnlyMap;
import com.valsafen.android.internal.util.gson.ReadOnlyMapSerializer;

public class ValsaFenSerializer {

    /**
     * One shared Gson instance. ReadOnlyMap and all its subtypes go through ReadOnlyMapSerializer.
     */
    private static final Gson VALSAFEN_SERIALIZER = new GsonBuilder()
            .registerTypeHierarchyAdapter(ReadOnlyMap.class, new ReadOnlyMapSerializer())
            .create();

    public static String toJson(Object object) {
        // Strings come out quoted and escaped, so the result can be placed straight into a script.
        return VALSAFEN_SERIALIZER.toJson(object);
    }
}
