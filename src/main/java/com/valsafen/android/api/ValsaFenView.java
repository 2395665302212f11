/*
 * Builds a player view around a web view. init sets up a holder, full-screen manager, orientation
 * handler and settings, and decides on Chromecast from manifest metadata and the config's cast
 * strategy. It then creates the web view, a JavaScript wrapper, a message bus and an event
 * dispatcher, and the player and optional cast objects talk to the page through these. The page is
 * loaded last, at the origin URL, with an interceptor group attached. The host must forward its
 * lifecycle: onResume, onPause and onDestroy pass the calls on to the web view, full-screen
 * manager and Chromecast.
 */
package com.valsafen.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.google.android.gms.cast.framework.OptionsProvider;
import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.fullscreen.FullScreenManager;
import com.valsafen.android.api.message.MessageListener;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.PlayerConfiguration;
import com.valsafen.android.internal.ValsaFenSettingsImpl;
import com.valsafen.android.internal.ValsaFenViewHolder;
import com.valsafen.android.internal.cache.CacheImpl;
import com.valsafen.android.internal.cast.chromecast.CastImpl;
import com.valsafen.android.internal.cast.chromecast.ChromeCastHelper;
import com.valsafen.android.internal.cast.chromecast.ChromecastException;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.cast.chromecast.GlobalCastImpl;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.fullscreen.FullScreenManagerImpl;
import com.valsafen.android.internal.fullscreen.FullScreenSharedContext;
import com.valsafen.android.internal.global.ValsaFenGlobalImpl;
import com.valsafen.android.internal.message.JavaScriptMessageBus;
import com.valsafen.android.internal.orientation.DefaultOrientationHandler;
import com.valsafen.android.internal.orientation.OrientationHandler;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.Feature;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.ValsaFenConfigHelper;
import com.valsafen.android.internal.util.http.SSLContext;
import com.valsafen.android.internal.util.webinterceptor.AssetWebInterceptor;
import com.valsafen.android.internal.util.webinterceptor.GoogleImaIframeCorsWebInterceptor;
import com.valsafen.android.internal.util.webinterceptor.OriginDomainUtil;
import com.valsafen.android.internal.util.webinterceptor.WebInterceptorGroup;
import com.valsafen.android.internal.webview.CustomWebView;
import com.valsafen.android.internal.webview.PlayerPageHelper;
import com.valsafen.android.internal.webview.WebViewHelper;

/**
 * The player view: it loads the JavaScript player page in a web view and gives access to the
 * player, its settings, full screen, cast and cache.
 */
public class ValsaFenView extends FrameLayout {
    private static final String TAG = "ValsaFenView";
    private static final String CAST_OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    /**
     * Fixed at construction. It decides whether the view registers with the shared full-screen
     * context and where getCache reads from.
     */
    private final boolean forGlobalUse;
    private ValsaFenViewHolder holder;
    private FullScreenManagerImpl fullScreenManager;
    private ValsaFenSettings settings;
    private CustomWebView webView;
    private JavaScript javaScript;
    private JavaScriptMessageBus messageBus;
    private DefaultPlayerEventDispatcher eventDispatcher;
    private PlayerImpl player;
    private ChromecastImpl chromecast;
    private Cast cast;
    private Cache cache;

    /**
     * The public constructors all pass forGlobalUse as false and a null orientation handler, so
     * init builds the default handler.
     */
    public ValsaFenView(Context context) {
        this(context, null, null, false, null);
    }

    public ValsaFenView(Context context, AttributeSet attrs) {
        this(context, attrs, null, false, null);
    }

    public ValsaFenView(Context context, ValsaFenConfig config) {
        this(context, null, null, false, config);
    }

    /**
     * @param orientationHandler the handler of device turns; null for the default one.
     * @param forGlobalUse       true for the global instance's view, which is not registered for
     *                           full screen.
     */
    protected ValsaFenView(Context context, @Nullable AttributeSet attrs, @Nullable OrientationHandler orientationHandler, boolean forGlobalUse) {
        this(context, attrs, orientationHandler, forGlobalUse, null);
    }

    private ValsaFenView(Context context, @Nullable AttributeSet attrs, @Nullable OrientationHandler orientationHandler, boolean forGlobalUse, @Nullable ValsaFenConfig config) {
        super(context, attrs);
        this.forGlobalUse = forGlobalUse;
        // The config is null when the view comes from a constructor without one. getConfig must
        // still return a non-null config, because init reads its cast strategy.
        init(context, ValsaFenConfigHelper.getConfig(config, attrs), orientationHandler);
    }

    private void init(Context context, ValsaFenConfig config, @Nullable OrientationHandler orientationHandler) {
        // Created first because the full-screen manager, the orientation handler and the shared
        // full-screen context all take the holder.
        holder = new ValsaFenViewHolder(this);
        fullScreenManager = new FullScreenManagerImpl(holder);
        // The default handler needs the full-screen manager, so the manager has to exist before
        // this line.
        OrientationHandler handler = orientationHandler != null ? orientationHandler : new DefaultOrientationHandler(fullScreenManager);
        holder.setOrientationHandler(handler);
        settings = new ValsaFenSettingsImpl(handler);
        // onDestroy unregisters under the same test, so registration and removal stay in step.
        if (!forGlobalUse) {
            FullScreenSharedContext.fullScreenSharedContext().registerTPV(holder);
        }

        // HTTPRequest later asks for the shared instance without a context.
        SSLContext.getSharedInstance(context.getApplicationContext());

        // Null when the manifest names no provider or it cannot be built. getCastOptions below
        // runs only when useChromecast is true, so shouldUseChromecast has to return false for a
        // null provider.
        OptionsProvider castOptionsProvider = getCastOptionsProvider(context);
        // The feature flag is checked first, so the helper is skipped when Chromecast is compiled
        // out.
        boolean useChromecast = Feature.CHROMECAST && ChromeCastHelper.shouldUseChromecast(context, castOptionsProvider, config.getCastStrategy());
        String chromecastAppId = useChromecast ? castOptionsProvider.getCastOptions(context).getReceiverApplicationId() : null;

        // chromecastAppId is null whenever Chromecast is not used.
        PlayerConfiguration playerConfiguration = ValsaFenConfigHelper.createPlayerConfiguration(config, chromecastAppId);
        PlayerPageHelper pageHelper = new PlayerPageHelper(config, playerConfiguration);
        // The same origin URL goes to the asset interceptor and to loadUrl at the end of init.
        Uri originUrl = OriginDomainUtil.toOriginUrl(null);
        WebInterceptorGroup webInterceptor = new WebInterceptorGroup(new AssetWebInterceptor(context, pageHelper, originUrl), new GoogleImaIframeCorsWebInterceptor());

        webView = WebViewHelper.createView(context, fullScreenManager, webInterceptor, false);
        FrameLayout container = new FrameLayout(context);
        // A destroyed web view at this point makes construction fail with an unchecked
        // IllegalStateException.
        try {
            container.addView(webView.getAsView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (InternalValsaFenDestroyedException e) {
            throw new IllegalStateException(e);
        }
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The manager gets the web view, and then the JavaScript wrapper built on it, so later
        // full-screen calls can reach both.
        fullScreenManager.setWebView(webView);
        javaScript = new JavaScript(webView);
        fullScreenManager.setJavaScript(javaScript);
        messageBus = new JavaScriptMessageBus();
        // Android WebView exposes added JavaScript interfaces only on the next page load, so every
        // interface is added before loadUrl below.
        webView.addJavascriptInterface(webView.getWebViewHelper(), PlayerPageHelper.JS_HELPER_NAME);
        webView.addJavascriptInterface(messageBus, PlayerPageHelper.JS_MESSAGE_BUS_NAME);

        eventDispatcher = new DefaultPlayerEventDispatcher(javaScript);
        webView.addJavascriptInterface(eventDispatcher, DefaultPlayerEventDispatcher.JS_INTERFACE_NAME);
        // The player and Chromecast share the one JavaScript wrapper and event dispatcher.
        player = new PlayerImpl(javaScript, eventDispatcher);
        if (useChromecast) {
            // If ChromecastImpl throws, chromecast and cast stay null: getCast returns null, the
            // lifecycle methods skip Chromecast, and playback is unaffected.
            try {
                chromecast = new ChromecastImpl(javaScript, context, eventDispatcher);
                cast = new CastImpl(chromecast);
                // The global cast is initialised only when the view was created with an Activity
                // context.
                if (context instanceof Activity) {
                    GlobalCastImpl.getInstance().initialize((Activity) context);
                }
            } catch (ChromecastException e) {
                Log.w(TAG, "Chromecast is not available", e);
            }
        }

        webView.loadUrl(originUrl.toString());
    }

    @Nullable
    private static OptionsProvider getCastOptionsProvider(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String className = metaData != null ? metaData.getString(CAST_OPTIONS_PROVIDER_KEY) : null;
            return className != null ? (OptionsProvider) Class.forName(className).newInstance() : null;
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "No cast options provider", e);
            return null;
        }
    }

    /**
     * Uses javaScript and eventDispatcher, so it only works after init. With Feature.CACHE off,
     * cache stays null.
     */
    protected void maybeInitialiseCache() {
        if (Feature.CACHE) {
            cache = new CacheImpl(getContext().getApplicationContext(), javaScript, eventDispatcher);
        }
    }

    public Player getPlayer() {
        return player;
    }

    @Nullable
    public Cast getCast() {
        return cast;
    }

    public ValsaFenSettings getSettings() {
        return settings;
    }

    public FullScreenManager getFullScreenManager() {
        return fullScreenManager;
    }

    /**
     * Views share the global instance's cache; null while caching is not part of the build.
     */
    protected Cache getCache() {
        // Ordinary views read the shared global instance's cache, so they all see one cache. Only
        // the view with forGlobalUse set returns its own field.
        return forGlobalUse ? cache : ValsaFenGlobalImpl.getSharedInstance(getContext()).getCache();
    }

    public void evaluateJavaScript(String script, @Nullable ValueCallback<String> callback) {
        javaScript.executeUserScript(script, callback);
    }

    public void addJavaScriptMessageListener(String type, MessageListener listener) {
        messageBus.addMessageListener(type, listener);
    }

    public void removeJavaScriptMessageListener(String type, MessageListener listener) {
        messageBus.removeMessageListener(type, listener);
    }

    /**
     * The web view resumes first, then full screen and Chromecast. onPause releases Chromecast
     * before the web view, in the reverse order.
     */
    public void onResume() {
        webView.onResume();
        fullScreenManager.onTPVActivityResume();
        if (chromecast != null) {
            chromecast.onResume();
        }
    }

    public void onPause() {
        if (chromecast != null) {
            chromecast.onPause();
        }
        webView.onPause();
    }

    /**
     * The web view is destroyed last, after the player, Chromecast and holder that use it.
     * Unregistering uses the same forGlobalUse test as registering in init.
     */
    public void onDestroy() {
        player.destroy();
        if (chromecast != null) {
            chromecast.onDestroy();
        }
        holder.onDestroy();
        if (!forGlobalUse) {
            FullScreenSharedContext.fullScreenSharedContext().unregisterTPV(holder);
        }
        webView.onDestroy();
    }
}
