/*
 * Tests the per-view Chromecast object with the cast bridge's constructor replaced by a shadow.
 * The object is built in setUp as the view builds it, from the view's JavaScript and event
 * dispatcher, then wrapped in CastImpl. Its page calls are checked against the recorded scripts.
 * Page statechange and error events are checked against getState, getError and listener calls in
 * order. One test instead sets manifest meta-data and checks that a fresh view still offers no
 * cast.
 */
package com.valsafen.android.internal.cast.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.chromecast.CastErrorEvent;
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEventTypes;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.cast.chromecast.bridge.ChromecastBridge;
import com.valsafen.android.internal.cast.chromecast.bridge.ErrorCode;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The per-view Chromecast object without Google Play services. Its ChromecastBridge needs the
 * shared CastContext (Play services, a manifest options provider); here the bridge's constructor
 * keeps only its JavaScript, everything else is the view's own code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebViewShadow.class, ChromecastImplTest.BridgeWithoutCastContext.class},
        instrumentedPackages = "com.valsafen.android.internal.cast.chromecast.bridge")
public class ChromecastImplTest {
    // The page-side name of the cast object; every recorded script and sent event is addressed to
    // it.
    private static final String REF = ChromecastImpl.CHROMECAST_JS_OBJECT;

    // The bridge class is in instrumentedPackages in the @Config above, so Robolectric can swap
    // its constructor for this one.
    @Implements(ChromecastBridge.class)
    public static class BridgeWithoutCastContext {
        @RealObject
        private ChromecastBridge bridge;

        /**
         * Replaces the bridge constructor. It sets only the javaScript field, and every other
         * field keeps its default value.
         */
        @Implementation
        protected void __constructor__(Context context, JavaScript javaScript) {
            ReflectionHelpers.setField(bridge, "javaScript", javaScript);
        }
    }

    /** What a casting app declares in its manifest. */
    public static class AppOptionsProvider implements OptionsProvider {
        /**
         * Supplies the manifest's options-provider class for the no-Play-services test.
         */
        @Override
        public CastOptions getCastOptions(Context context) {
            // Any receiver id the builder accepts will do; the test never contacts a receiver.
            return new CastOptions.Builder().setReceiverApplicationId("CC1AD845").build();
        }

        @Override
        public List<SessionProvider> getAdditionalSessionProviders(Context context) {
            // No session providers beyond the default.
            return null;
        }
    }

    private Activity activity;
    private ValsaFenView view;
    private Page page;
    private Chromecast chromecast;

    @Before
    public void setUp() throws Exception {
        activity = Page.activity();
        view = new ValsaFenView(activity);
        page = new Page(view).ready();
        // Built as the view builds it, with the view's JavaScript and event dispatcher.
        JavaScript js = ReflectionHelpers.getField(view, "javaScript");
        DefaultPlayerEventDispatcher dispatcher = ReflectionHelpers.getField(view, "eventDispatcher");
        // Wrapped in CastImpl and unwrapped again, so the object under test is the one
        // getChromecast() returns.
        chromecast = new CastImpl(new ChromecastImpl(js, activity, dispatcher)).getChromecast();
    }

    @Test
    public void viewHasNoCastWithoutPlayServices() {
        Bundle metaData = new Bundle();
        // The manifest names the options provider and the Play services version, so neither can
        // explain the missing cast.
        metaData.putString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME", AppOptionsProvider.class.getName());
        metaData.putInt("com.google.android.gms.version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;

        // A second view built with the meta-data in place still has no Cast.
        assertNull(new ValsaFenView(activity).getCast());
    }

    @Test
    public void pageCastEventsBecomeStateErrorAndListenerCalls() {
        List<String> scripts = page.scripts();
        // Building the object already announced the API to the page and subscribed to the page's
        // statechange and error events.
        assertTrue(scripts.contains("chromecastNotifyApiAvailable()"));
        assertTrue(scripts.toString().contains(REF + ".addEventListener(\"statechange\""));
        assertTrue(scripts.toString().contains(REF + ".addEventListener(\"error\""));
        // Nothing is known until the page reports, so state and error both start null.
        assertNull(chromecast.getState());
        assertNull(chromecast.getError());

        final List<Object> heard = new ArrayList<>();
        chromecast.addEventListener(ChromecastEventTypes.STATECHANGE, new EventListener<CastStateChangeEvent>() {
            @Override
            public void handleEvent(CastStateChangeEvent event) {
                heard.add(event.getState());
            }
        });
        chromecast.addEventListener(ChromecastEventTypes.ERROR, new EventListener<CastErrorEvent>() {
            @Override
            public void handleEvent(CastErrorEvent event) {
                heard.add(event.getError().getErrorCode());
            }
        });

        // Two state changes, each carrying a date string; the last one is the current state.
        page.send(REF, "statechange", "{\"date\":\"2020-01-02T03:04:05.000Z\",\"state\":\"connecting\"}");
        page.send(REF, "statechange", "{\"date\":\"2020-01-02T03:04:06.000Z\",\"state\":\"connected\"}");
        assertEquals(PlayerCastState.CONNECTED, chromecast.getState());

        // An error event updates the error but leaves the state as it was.
        page.send(REF, "error", "{\"date\":\"2020-01-02T03:04:07.000Z\",\"error\":{\"code\":\"LOAD_MEDIA_FAILED\",\"description\":\"no media\"}}");
        assertEquals(ErrorCode.LOAD_MEDIA_FAILED, chromecast.getError().getErrorCode());
        assertEquals("no media", chromecast.getError().getDescription());
        assertEquals(PlayerCastState.CONNECTED, chromecast.getState());

        // A state name the enum does not know is read as null.
        page.send(REF, "statechange", "{\"state\":\"bogus\"}");
        assertNull(chromecast.getState());

        // Listeners receive the unknown state as null too, after the three earlier events in send
        // order.
        List<Object> expected = new ArrayList<>();
        expected.add(PlayerCastState.CONNECTING);
        expected.add(PlayerCastState.CONNECTED);
        expected.add(ErrorCode.LOAD_MEDIA_FAILED);
        expected.add(null);
        assertEquals(expected, heard);
    }

    @Test
    public void startStopAndSetSourceSendThePageTheirScripts() {
        // Each call produces one script, checked as the last one recorded.
        chromecast.start();
        assertEquals(REF + ".start()", page.lastScript());
        chromecast.stop();
        assertEquals(REF + ".stop()", page.lastScript());
        chromecast.setSource(new SourceDescription("https://cdn.example/a.m3u8"));
        String script = page.lastScript();
        // The source is serialised as a JSON object literal assigned to the page object's source
        // property.
        assertTrue(script, script.startsWith(REF + ".source = {"));
        assertTrue(script, script.contains("\"src\":\"https://cdn.example/a.m3u8\""));
        chromecast.setSource(null);
        // A null source clears the page property by assigning undefined.
        assertEquals(REF + ".source = undefined", page.lastScript());
    }
}
