/*
 * Checks how the player hands a source to the page, using a shadow that records each script the
 * WebView is asked to run. Each test builds a view, waits for the page to be ready, calls
 * setSource or setSrc on its player and reads back the recorded scripts. The first test compares
 * the sent JSON as a parsed tree against a hand-written document, then checks that the player
 * holds an enriched copy of the description. The second checks exact script strings and their
 * order around autoplay and an ad list read as null.
 */
package com.valsafen.android.internal.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.addescription.SpotXAdDescription;
import com.valsafen.android.api.source.addescription.ValsaFenAdDescription;
import com.valsafen.android.api.source.analytics.YouboraOptions;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.api.source.drm.LicenseType;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * A source goes to the page as one valsafenSdkUtils.setSource(JSON) script. SpotX ads get the
 * device's ua and ifa first; this runs whatever Feature.SPOTX says (nothing checks the flag).
 * Under Robolectric the advertising id lookup fails, so ifa stays null and Gson leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class SetSourceTest {

    /**
     * The source has two typed sources (only the first has DRM, with one header and a temporary
     * license), two ads of different classes and one analytics entry, so one JSON document covers
     * all of these shapes.
     */
    @Test
    public void setSourceSendsDescriptionWithSpotXDeviceFilledIn() throws Exception {
        ValsaFenView view = new ValsaFenView(Page.activity());
        Page page = new Page(view).ready();
        SpotXAdDescription spotx = SpotXAdDescription.Builder.spotxAdDescription("85394").build();
        SourceDescription source = SourceDescription.Builder.sourceDescription(
                TypedSource.Builder.typedSource("https://cdn.test/a.mpd").type("application/dash+xml")
                        .drm(new DRMConfiguration(new KeySystemConfiguration("https://lic.test/wv",
                                Collections.singletonMap("x-token", "t1"), LicenseType.TEMPORARY))).build(),
                TypedSource.Builder.typedSource("https://cdn.test/a.m3u8").build())
                .ads(ValsaFenAdDescription.Builder.adDescription("https://ads.test/vast.xml").timeOffset("10").build(), spotx)
                .analytics(YouboraOptions.Builder.youboraOptions("acc").put("title", "T").build())
                .build();

        view.getPlayer().setSource(source);
        // The lookup runs in an AsyncTask when it has not failed yet; its answer comes back on the main looper.
        for (int i = 0; i < 250 && !page.lastScript().startsWith("valsafenSdkUtils.setSource("); i++) {
            Thread.sleep(20);
            Page.idle();
        }

        String script = page.lastScript();
        // The script is the assertion message, so a timeout or a malformed call shows what the
        // page actually received.
        assertTrue(script, script.startsWith("valsafenSdkUtils.setSource(") && script.endsWith(")"));
        // The expected ua is whatever user agent the WebView reports under Robolectric; it goes
        // through the same serializer so its quoting matches the sent JSON.
        String ua = page.webView.getSettings().getUserAgentString();
        // The license type goes out in lower case under the widevine key, the second typed source
        // has only src, and the SpotX entry carries cacheBuster false and a device with ua but no
        // ifa.
        String expected = "{\"sources\":[{\"src\":\"https://cdn.test/a.mpd\",\"type\":\"application/dash+xml\","
                + "\"drm\":{\"widevine\":{\"licenseAcquisitionURL\":\"https://lic.test/wv\",\"headers\":{\"x-token\":\"t1\"},\"licenseType\":\"temporary\"}}},"
                + "{\"src\":\"https://cdn.test/a.m3u8\"}],"
                + "\"ads\":[{\"integration\":\"valsafen\",\"sources\":\"https://ads.test/vast.xml\",\"timeOffset\":\"10\"},"
                + "{\"integration\":\"spotx\",\"id\":\"85394\",\"cacheBuster\":false,\"device\":{\"ua\":" + ValsaFenSerializer.toJson(ua) + "}}],"
                + "\"analytics\":[{\"integration\":\"youbora\",\"accountCode\":\"acc\",\"title\":\"T\"}]}";
        // Strips the call prefix and the closing parenthesis, leaving only the JSON argument.
        String json = script.substring("valsafenSdkUtils.setSource(".length(), script.length() - 1);
        // Both sides are parsed into trees before comparing, so key order and whitespace don't
        // matter here, unlike the exact string checks in the next test.
        assertEquals(new JsonParser().parse(expected), new JsonParser().parse(json));
        // The player keeps the enriched copy; the caller's description is left as it was.
        assertEquals("https://cdn.test/a.mpd", view.getPlayer().getSrc());
        assertNull(spotx.getDevice());
        // Index 1 is the SpotX ad; its device map has an ifa key although the sent JSON had none,
        // which fits a null value that Gson drops on writing.
        assertTrue(((SpotXAdDescription) view.getPlayer().getSource().getAds().get(1)).getDevice().getData().containsKey("ifa"));
    }

    /**
     * setSrc sends a plain property assignment, while setSource with autoplay on sends three
     * scripts in this order: the autoplay flag, the setSource call, then play().
     */
    @Test
    public void setSrcSendsPlainUrlAndAutoplayPlaysAfterSetSource() {
        ValsaFenView view = new ValsaFenView(Page.activity());
        Page page = new Page(view).ready();
        Player player = view.getPlayer();

        player.setSrc("https://cdn.test/b.mp4");
        Page.idle();
        assertEquals("player.src = \"https://cdn.test/b.mp4\"", page.lastScript());
        assertEquals("https://cdn.test/b.mp4", player.getSrc());

        player.setAutoplay(true);
        player.setSource(new SourceDescription("https://cdn.test/c.mp4"));
        Page.idle();
        List<String> scripts = page.scripts();
        // Indices are counted from the end of the recorded list, so scripts sent while the page
        // was being set up don't shift them.
        assertEquals("player.autoplay = true", scripts.get(scripts.size() - 3));
        // A description built from a bare URL still sends empty ads and analytics arrays.
        assertEquals("valsafenSdkUtils.setSource({\"sources\":[{\"src\":\"https://cdn.test/c.mp4\"}],\"ads\":[],\"analytics\":[]})",
                scripts.get(scripts.size() - 2));
        assertEquals("player.play()", scripts.get(scripts.size() - 1));

        // A description read without an ad list goes to the page as it is.
        player.setAutoplay(false);
        // Reading JSON with ads set to null leaves a null ad list, and the serializer then omits
        // the ads key entirely, while analytics still goes out as an empty array.
        player.setSource(ValsaFenSerializer.fromJson("{\"sources\":[{\"src\":\"https://cdn.test/d.mp4\"}],\"ads\":null}", SourceDescription.class));
        Page.idle();
        // With autoplay off, no play() follows, so the setSource call is the last script.
        assertEquals("valsafenSdkUtils.setSource({\"sources\":[{\"src\":\"https://cdn.test/d.mp4\"}],\"analytics\":[]})", page.lastScript());
    }
}
