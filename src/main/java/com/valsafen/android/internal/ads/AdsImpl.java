/*
 * Connects the Ads API to the JavaScript object player.ads. Each query runs a script that reads a
 * property and parses the returned JSON text in an asynchronous ValueCallback, and each command
 * builds a call script without waiting for a result. Listener registration is delegated to the
 * shared PlayerEventDispatcher, with this object passed along as the event source.
 */
package com.valsafen.android.internal.ads;

import android.webkit.ValueCallback;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdsImpl implements Ads, InternalEventDispatcher<AdEvent> {

    private final static String PLAYER_ADS_JS = "player.ads";

    private final PlayerEventDispatcher playerEventDispatcher;

    private final JavaScript javascript;

    public AdsImpl(JavaScript javascript, PlayerEventDispatcher playerEventDispatcher) {
        this.javascript = javascript;
        this.playerEventDispatcher = playerEventDispatcher;
    }

    @Override
    public void requestPlaying(final RequestCallback<Boolean> callback) {
        String script = PLAYER_ADS_JS + ".playing";

        javascript.execute(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String jsonResult) {
                // Boolean.valueOf gives true only for the text "true" (case-insensitive), so null
                // or any other result becomes false.
                callback.handleResult(Boolean.valueOf(jsonResult));
            }
        });
    }

    @Override
    public void requestCurrentAds(final RequestCallback<List<Ad>> callback) {
        String script = PLAYER_ADS_JS + ".currentAds";

        javascript.execute(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String jsonResult) {
                // The result text is parsed as an array, and AdFactory converts each element, so
                // unrecognised ad types appear as null entries.
                callback.handleResult(AdFactory.createAds(new ExceptionPrintingJSONArray(jsonResult)));
            }
        });
    }

    @Override
    public void requestCurrentAdBreak(final RequestCallback<AdBreak> callback) {
        String script = PLAYER_ADS_JS + ".currentAdBreak";

        javascript.execute(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String jsonResult) {
                AdBreak adBreak = null;
                // When there is no current break the JavaScript side returns the text "null",
                // which is passed on as a null AdBreak instead of being parsed.
                if (!"null".equals(jsonResult)) {
                    adBreak = AdBreakFactory.createAdBreak(new ExceptionPrintingJSONObject(jsonResult));
                }
                callback.handleResult(adBreak);
            }
        });
    }

    @Override
    public void requestScheduledAds(final RequestCallback<List<Ad>> callback) {
        String script = PLAYER_ADS_JS + ".scheduledAds";

        javascript.execute(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String jsonResult) {
                callback.handleResult(createScheduledAdList(jsonResult));
            }
        });
    }

    private List<Ad> createScheduledAdList(String jsonResult) {
        // A null or empty result gives an empty list instead of a parse attempt.
        if(jsonResult == null || jsonResult.equals("")) {
            return new ArrayList<>();
        }

        ExceptionPrintingJSONArray jsonAds = new ExceptionPrintingJSONArray(jsonResult);

        List<Ad> ads = new ArrayList<>();
        // Same per-element conversion as AdFactory.createAds, so unknown types become null
        // entries.
        for(int i = 0; i < jsonAds.length(); i++) {
            ads.add(AdFactory.createAd(jsonAds.getJSONObject(i)));
        }

        return ads;
    }

    @Override
    public void schedule(AdDescription adDescription) {
        // The description is serialised to JSON and inserted as the argument of the schedule call;
        // no result is returned to the caller.
        String script = PLAYER_ADS_JS + ".schedule(" + ValsaFenSerializer.toJson(adDescription) + ")";

        javascript.execute(script);
    }

    @Override
    public void skip() {
        // No callback is passed, so nothing reports whether the skip took effect.
        String script = PLAYER_ADS_JS + ".skip()";

        javascript.execute(script);
    }

    @Override
    public <T extends AdEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // This object is passed to the shared dispatcher together with the type and listener;
        // removal goes through the same dispatcher with the same arguments.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends AdEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public String getJsRef() {
        // The same JavaScript prefix that every script in this class is built from.
        return PLAYER_ADS_JS;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

}
