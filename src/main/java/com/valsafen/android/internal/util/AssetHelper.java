/*
 * Holds the asset paths of the bundled player scripts, stylesheets and HTML template, all under
 * the valsafen/ folder. It reads any asset into a string through the context's AssetManager and
 * StreamUtils.
 */
package com.valsafen.android.internal.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetHelper {

    public static final String VALSAFEN_LIB_PATH = "valsafen/";
    public static final String VALSAFEN_JS_PATH = "valsafen/ValsaFen.js";
    public static final String VALSAFEN_CHROMELESS_JS_PATH = "valsafen/ValsaFen.chromeless.js";
    public static final String SERIALIZER_JS_PATH = "valsafen/serializer.js";
    public static final String CALLBACK_UTILS_JS = "valsafen/javascript-interface-callback-utils.js";
    public static final String CHROMECAST_SENDER_JS = "valsafen/chromecast-sender.js";
    public static final String FULLSCREEN_JS_PATH = "valsafen/fullscreen.js";
    public static final String EVENT_PROCESSORS_JS_PATH = "valsafen/event-processors.js";
    public static final String VALSAFEN_UI_CSS_PATH = "valsafen/ui.css";
    public static final String SDK_UI_CSS_PATH = "valsafen/sdk-ui.css";
    public static final String VALSAFEN_SDK_UTILS_JS_PATH = "valsafen/sdk-utils.js";
    public static final String CACHE_HELPER_JS = "valsafen/cache-helper.js";
    public static final String PLAYER_TEMPLATE_HTML = "valsafen/player.template.html";

    /**
     * fileName is relative to the assets root, as the constants are. A missing or unreadable asset
     * surfaces as an unchecked RuntimeException wrapping the IOException, so callers need no
     * throws clause.
     */
    public static String readAsset(String fileName, Context context) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            return StreamUtils.streamToString(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
