package com.valsafen.android.internal.webview;

import android.content.Context;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.internal.PlayerConfiguration;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.AssetHelper;

/**
 * Builds the player page from the template in the assets: the library's style sheets and scripts,
 * the view's own ones and the serialized player configuration.
 */
public class PlayerPageHelper {

    /**
     * The name the page's scripts call the {@link WebViewHelper} by; the view registers it under
     * this name.
     */
    public static final String JS_HELPER_NAME = "valsafenWebViewHelper";

    /**
     * The name the page's scripts send messages to the JavaScriptMessageBus by; the view registers
     * it under this name.
     */
    public static final String JS_MESSAGE_BUS_NAME = "valsafenMessageBus";

    /**
     * The library's files are loaded from the assets whatever the page's origin.
     */
    private static final String ASSET_BASE_URL = "file:///android_asset/";

    private static final String GOOGLE_IMA_SDK_URL = "https://imasdk.googleapis.com/js/sdkloader/ima3.js";

    private final ValsaFenConfig config;
    private final PlayerConfiguration playerConfiguration;

    public PlayerPageHelper(ValsaFenConfig config, PlayerConfiguration playerConfiguration) {
        this.config = config;
        this.playerConfiguration = playerConfiguration;
    }

    public String getPage(Context context) {
        StringBuilder styles = new StringBuilder();
        if (!config.isChromeless()) {
            styles.append(styleTag(ASSET_BASE_URL + AssetHelper.VALSAFEN_UI_CSS_PATH));
        }
        styles.append(styleTag(ASSET_BASE_URL + AssetHelper.SDK_UI_CSS_PATH));
        for (String cssPath : config.getCssPaths()) {
            styles.append(styleTag(cssPath));
        }

        StringBuilder scripts = new StringBuilder();
        for (String jsPath : config.getJsPathsPre()) {
            scripts.append(scriptTag(jsPath));
        }
        if (config.isGoogleIma()) {
            scripts.append(scriptTag(GOOGLE_IMA_SDK_URL));
        }
        // The chromeless player is the core; the full one adds its user interface to it.
        scripts.append(scriptTag(ASSET_BASE_URL + AssetHelper.VALSAFEN_CHROMELESS_JS_PATH));
        if (!config.isChromeless()) {
            scripts.append(scriptTag(ASSET_BASE_URL + AssetHelper.VALSAFEN_JS_PATH));
        }
        String[] libraryScripts = {AssetHelper.SERIALIZER_JS_PATH, AssetHelper.CALLBACK_UTILS_JS,
                AssetHelper.VALSAFEN_SDK_UTILS_JS_PATH, AssetHelper.EVENT_PROCESSORS_JS_PATH,
                AssetHelper.FULLSCREEN_JS_PATH, AssetHelper.CHROMECAST_SENDER_JS, AssetHelper.CACHE_HELPER_JS};
        for (String libraryScript : libraryScripts) {
            scripts.append(scriptTag(ASSET_BASE_URL + libraryScript));
        }

        StringBuilder userScripts = new StringBuilder();
        for (String jsPath : config.getJsPaths()) {
            userScripts.append(scriptTag(jsPath));
        }

        // The configuration goes last, so text inside it is never taken for a placeholder.
        return AssetHelper.readAsset(AssetHelper.PLAYER_TEMPLATE_HTML, context)
                .replace("{{styles}}", styles.toString())
                .replace("{{scripts}}", scripts.toString())
                .replace("{{userScripts}}", userScripts.toString())
                .replace("{{playerConfiguration}}", ValsaFenSerializer.toJson(playerConfiguration));
    }

    private static String styleTag(String href) {
        return "<link rel=\"stylesheet\" href=\"" + href + "\">\n";
    }

    private static String scriptTag(String src) {
        return "<script src=\"" + src + "\"></script>\n";
    }
}
