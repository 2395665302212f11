/*
 * Checks how source descriptions are read back from JSON. The first test writes a fully populated
 * description with ValsaFenSerializer.toJson, reads it back through SourceDescriptionFactory from
 * an org.json object, and checks each nested field through a cast to its concrete class, so a
 * wrong class shows up as a ClassCastException. The second test feeds hand-written JSON with
 * unknown or missing names to ValsaFenSerializer.fromJson and expects a JsonParseException with
 * one exact message per case.
 */
package com.valsafen.android.internal.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonParseException;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.addescription.SpotXAdDescription;
import com.valsafen.android.api.source.addescription.ValsaFenAdDescription;
import com.valsafen.android.api.source.analytics.AnalyticsIntegration;
import com.valsafen.android.api.source.analytics.YouboraOptions;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.api.source.drm.LicenseType;
import com.valsafen.android.api.source.drm.preintegration.IrdetoConfiguration;
import com.valsafen.android.api.source.ssai.StreamType;
import com.valsafen.android.api.source.ssai.dai.GoogleDaiVodConfiguration;
import com.valsafen.android.internal.player.ValsaFenSerializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A source written for the page comes back from its JSON (the cached-source path) with every
 * description as its own class; the "integration" (or DAI "availabilityType") name picks it.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceDescriptionJsonTest {

    @Test
    public void irdetoAndDaiVodSourceReadsBackIntoOwnClasses() throws Exception {
        // The DRM is an IrdetoConfiguration that wraps a key system configuration, the SSAI is a
        // DAI VOD configuration, and the two ads are of different classes, so each polymorphic
        // field must keep its identifying name through the round trip.
        SourceDescription written = SourceDescription.Builder.sourceDescription(
                TypedSource.Builder.typedSource("https://cdn.test/a.mpd")
                        .drm(new IrdetoConfiguration(new KeySystemConfiguration("https://lic.test/wv",
                                Collections.singletonMap("x-token", "t1"), LicenseType.PERSISTENT), "tk", "acc", "ses", "cid", "crm"))
                        .ssai(new GoogleDaiVodConfiguration("2528370", "tears", "key")).build())
                .ads(new ValsaFenAdDescription("https://ads.test/vast.xml", "5", "start"),
                        SpotXAdDescription.Builder.spotxAdDescription("85394").device(SpotXAdDescription.SpotXData.Builder.spotxData().param("ua", "UA").build()).build())
                .analytics(new YouboraOptions("yacc"))
                .build();

        // The factory takes an org.json object, so the Gson output is parsed into one first.
        SourceDescription read = SourceDescriptionFactory.createSourceDescription(new JSONObject(ValsaFenSerializer.toJson(written)));

        TypedSource typed = read.getSources().get(0);
        IrdetoConfiguration drm = (IrdetoConfiguration) typed.getDrm();
        assertEquals(DRMIntegrationId.IRDETO, drm.getIntegration());
        // The five fields are joined with |, so a single assertion shows all of them on failure.
        assertEquals("tk|acc|ses|cid|crm", drm.getTicket() + "|" + drm.getAccountId() + "|" + drm.getSessionId() + "|" + drm.getContentId() + "|" + drm.getCrmId());
        assertEquals("https://lic.test/wv", drm.getWidevine().getLicenseAcquisitionURL());
        assertEquals("t1", drm.getWidevine().getHeaders().get("x-token"));
        assertEquals(LicenseType.PERSISTENT, drm.getWidevine().getLicenseType());
        // The cast checks that availabilityType picked the VOD class.
        GoogleDaiVodConfiguration dai = (GoogleDaiVodConfiguration) typed.getSsai();
        assertEquals(StreamType.VOD, dai.getAvailabilityType());
        assertEquals("2528370|tears|key", dai.getContentSourceID() + "|" + dai.getVideoID() + "|" + dai.getApiKey());
        ValsaFenAdDescription ad = (ValsaFenAdDescription) read.getAds().get(0);
        // The constructor arguments are sources, skip offset and time offset, so "5" comes back as
        // skipOffset and "start" as timeOffset.
        assertEquals("https://ads.test/vast.xml|5|start", ad.getSources() + "|" + ad.getSkipOffset() + "|" + ad.getTimeOffset());
        SpotXAdDescription spotx = (SpotXAdDescription) read.getAds().get(1);
        assertEquals("85394", spotx.getId());
        // The device built with param("ua", ...) reads back as an object with that key.
        assertEquals("UA", spotx.getDevice().getString("ua"));
        YouboraOptions youbora = (YouboraOptions) read.getAnalytics().get(0);
        assertEquals(AnalyticsIntegration.YOUBORA, youbora.getIntegration());
        // The account code passed to the constructor is stored under the accountCode key.
        assertEquals("yacc", youbora.get("accountCode"));
    }

    @Test
    public void unknownIntegrationNamesFail() {
        assertFails("{\"sources\":[{\"src\":\"s\",\"drm\":{\"integration\":\"nagra\"}}]}", "DRM Integration does not exist");
        assertFails("{\"sources\":[{\"src\":\"s\",\"ssai\":{\"integration\":\"uplynk\"}}]}", "SSAI Integration does not exist");
        // dvr is not a known StreamType name; the next case leaves availabilityType out and gets a
        // different message.
        assertFails("{\"sources\":[{\"src\":\"s\",\"ssai\":{\"integration\":\"google-dai\",\"availabilityType\":\"dvr\"}}]}", "StreamType does not exist");
        assertFails("{\"sources\":[{\"src\":\"s\",\"ssai\":{\"integration\":\"google-dai\"}}]}", "AvailabilityType does not exist");
        assertFails("{\"ads\":[{\"integration\":\"ima\"}]}", "Ad Integration does not exist");
        // An ad that has sources but no integration field fails with the shorter message.
        assertFails("{\"ads\":[{\"sources\":\"v\"}]}", "Integration does not exist");
        assertFails("{\"analytics\":[{\"integration\":\"nielsen\"}]}", "Analytics Integration does not exist");
    }

    /**
     * Passes only when fromJson throws a JsonParseException with exactly this message; a
     * successful read reaches fail(), and any other exception type escapes and fails the test.
     */
    private static void assertFails(String json, String message) {
        try {
            ValsaFenSerializer.fromJson(json, SourceDescription.class);
            fail("read " + json);
        } catch (JsonParseException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
