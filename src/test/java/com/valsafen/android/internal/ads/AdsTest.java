/*
 * Tests player.ads against a recorded web view. Commands become script calls on player.ads, and
 * request answers given by the page are parsed into Ad, LinearAd, NonLinearAd and AdBreak objects.
 * Ad events arrive with their ad and message. Answers are collected in request order in one list
 * filled by a single callback.
 */
package com.valsafen.android.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.ads.LinearAd;
import com.valsafen.android.api.ads.MediaFile;
import com.valsafen.android.api.ads.NonLinearAd;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.ads.AdBeginEvent;
import com.valsafen.android.api.event.ads.AdErrorEvent;
import com.valsafen.android.api.event.ads.AdEventTypes;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.addescription.ValsaFenAdDescription;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * player.ads: commands go to the page as script, answers and events come back as ad objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class AdsTest {

    /**
     * A linear ad with one companion and one media file; assertLinear checks every field it
     * carries.
     */
    private static final String LINEAR = "{\"type\":\"linear\",\"id\":\"a1\",\"skipOffset\":5,\"duration\":30,"
            + "\"companions\":[{\"adSlotId\":\"s1\",\"altText\":\"alt\",\"clickThrough\":\"https://c.test\",\"height\":250,"
            + "\"resourceURI\":\"https://r.test/c.png\",\"width\":300,\"type\":\"static\"}],"
            + "\"mediaFiles\":[{\"delivery\":\"progressive\",\"resourceURI\":\"https://r.test/a.mp4\",\"type\":\"video/mp4\",\"height\":360,\"width\":640}]}";
    /**
     * A nonlinear ad with an empty companion list, so its companion count is checked as 0.
     */
    private static final String NONLINEAR = "{\"type\":\"nonlinear\",\"id\":\"n1\",\"clickThrough\":\"https://c.test/n\","
            + "\"resourceURI\":\"https://r.test/n.png\",\"companions\":[]}";

    /**
     * Index i holds the answer to the i-th request, since each test answers its requests in turn.
     */
    private final List<Object> results = new ArrayList<>();
    private final RequestCallback<Object> collect = new RequestCallback<Object>() {
        @Override
        public void handleResult(Object result) {
            results.add(result);
        }
    };

    @SuppressWarnings("unchecked")
    private <T> RequestCallback<T> collect() {
        // A RequestCallback<Object> cannot be cast straight to RequestCallback<T>, so the cast
        // goes through the wildcard type; callers only read the results back as the types they
        // asked for.
        return (RequestCallback<T>) (RequestCallback<?>) collect;
    }

    @Test
    public void commandsAndRequestsTurnPageAnswersIntoAds() {
        ValsaFenView view = new ValsaFenView(Page.activity());
        Page page = new Page(view).ready();
        Ads ads = view.getPlayer().getAds();

        // The description becomes a JSON object holding the source URL, with the integration set
        // to valsafen.
        ads.schedule(ValsaFenAdDescription.Builder.adDescription("https://ads.test/vast.xml").build());
        // Each command is checked right after an idle step, so lastScript is that command's call.
        Page.idle();
        assertEquals("player.ads.schedule({\"sources\":\"https://ads.test/vast.xml\",\"integration\":\"valsafen\"})", page.lastScript());
        ads.skip();
        Page.idle();
        assertEquals("player.ads.skip()", page.lastScript());

        ads.requestPlaying(this.<Boolean>collect());
        Page.idle();
        // The page answers by naming the expression it was asked to evaluate and giving the value
        // as JSON text.
        page.answer("player.ads.playing", "true");
        ads.requestCurrentAds(this.<List<Ad>>collect());
        Page.idle();
        page.answer("player.ads.currentAds", "[" + LINEAR + "]");
        ads.requestCurrentAdBreak(this.<AdBreak>collect());
        Page.idle();
        // The break's numbers are 40, 12.5 and 10, read back through the getters below.
        page.answer("player.ads.currentAdBreak", "{\"ads\":[" + NONLINEAR + "],\"maxDuration\":40,\"maxRemainingDuration\":12.5,\"timeOffset\":10}");
        ads.requestScheduledAds(this.<List<Ad>>collect());
        Page.idle();
        page.answer("player.ads.scheduledAds", "[" + NONLINEAR + "," + LINEAR + "]");

        // Results 0 to 3 match the four requests: a Boolean, a list of ads, a break and another
        // list.
        assertEquals(true, results.get(0));
        LinearAd linear = (LinearAd) ((List<?>) results.get(1)).get(0);
        assertLinear(linear);
        AdBreak adBreak = (AdBreak) results.get(2);
        // maxRemainingDuration keeps its fraction, so it is compared as a double with no
        // tolerance.
        assertEquals(40, adBreak.getMaxDuration());
        assertEquals(12.5, adBreak.getMaxRemainingDuration(), 0.0);
        assertEquals(10, adBreak.getTimeOffset());
        assertNonLinear((NonLinearAd) adBreak.getAds().get(0));
        List<?> scheduled = (List<?>) results.get(3);
        // Scheduled ads keep their page order, and each is built as its own type.
        assertNonLinear((NonLinearAd) scheduled.get(0));
        assertLinear((LinearAd) scheduled.get(1));
    }

    @Test
    public void adBeginAndAdErrorReachListenerWithAdAndMessage() {
        ValsaFenView view = new ValsaFenView(Page.activity());
        Page page = new Page(view).ready();
        final List<Object> events = new ArrayList<>();
        view.getPlayer().getAds().addEventListener(AdEventTypes.AD_BEGIN, new EventListener<AdBeginEvent>() {
            @Override
            public void handleEvent(AdBeginEvent event) {
                events.add(event);
            }
        });
        view.getPlayer().getAds().addEventListener(AdEventTypes.AD_ERROR, new EventListener<AdErrorEvent>() {
            @Override
            public void handleEvent(AdErrorEvent event) {
                events.add(event);
            }
        });
        Page.idle();
        // Adding the aderror listener is sent to the page as a player.ads.addEventListener call,
        // which is the last script after idling.
        assertTrue(page.lastScript(), page.lastScript().contains("player.ads.addEventListener(\"aderror\""));

        page.send("player.ads", "adbegin", "{\"type\":\"adbegin\",\"date\":\"2020-01-02T03:04:05.000Z\",\"ad\":" + LINEAR + "}");
        page.send("player.ads", "aderror", "{\"type\":\"aderror\",\"message\":\"VAST error 303\",\"ad\":" + NONLINEAR + "}");

        assertEquals(2, events.size());
        AdBeginEvent begin = (AdBeginEvent) events.get(0);
        assertEquals(AdEventTypes.AD_BEGIN, begin.getType());
        // The timestamp with a Z suffix is read as UTC, giving 1577934245000 milliseconds since
        // the epoch.
        assertEquals(1577934245000L, begin.getDate().getTime());
        assertLinear((LinearAd) begin.getAd());
        AdErrorEvent error = (AdErrorEvent) events.get(1);
        // The event's message field is what getError returns.
        assertEquals("VAST error 303", error.getError());
        assertNonLinear((NonLinearAd) error.getAd());
    }

    @Test
    public void unknownAdTypesAndNullBreakAnswerNull() {
        ValsaFenView view = new ValsaFenView(Page.activity());
        Page page = new Page(view).ready();
        Ads ads = view.getPlayer().getAds();
        ads.requestCurrentAdBreak(this.<AdBreak>collect());
        Page.idle();
        // A null answer gives a null AdBreak.
        page.answer("player.ads.currentAdBreak", "null");
        ads.requestCurrentAds(this.<List<Ad>>collect());
        Page.idle();
        // An ad of an unknown type keeps its place in the list as null, so the size stays 2.
        page.answer("player.ads.currentAds", "[{\"type\":\"overlay\"}," + LINEAR + "]");
        ads.requestScheduledAds(this.<List<Ad>>collect());
        Page.idle();
        // An empty answer gives an empty list, not null.
        page.answer("player.ads.scheduledAds", "");

        assertNull(results.get(0));
        List<?> current = (List<?>) results.get(1);
        assertEquals(2, current.size());
        assertNull(current.get(0));
        assertEquals(0, ((List<?>) results.get(2)).size());
    }

    private static void assertLinear(LinearAd ad) {
        assertEquals("a1", ad.getId());
        assertEquals("linear", ad.getType());
        assertEquals(5, ad.getSkipOffset());
        assertEquals(30, ad.getDuration());
        // The LINEAR text has no ad break field, so getAdBreak is null.
        assertNull(ad.getAdBreak());
        CompanionAd companion = ad.getCompanions().get(0);
        // All companion fields are joined with | so one assertion shows every mismatch at once.
        assertEquals("s1|alt|https://c.test|250|https://r.test/c.png|300|static", companion.getAdSlotId() + "|" + companion.getAltText()
                + "|" + companion.getClickThrough() + "|" + companion.getHeight() + "|" + companion.getResourceURI()
                + "|" + companion.getWidth() + "|" + companion.getType());
        MediaFile file = ad.getMediaFiles().get(0);
        assertEquals("progressive|https://r.test/a.mp4|video/mp4|360|640", file.getDelivery() + "|" + file.getResourceURI()
                + "|" + file.getType() + "|" + file.getHeight() + "|" + file.getWidth());
    }

    private static void assertNonLinear(NonLinearAd ad) {
        assertEquals("n1|nonlinear|https://c.test/n|https://r.test/n.png|0", ad.getId() + "|" + ad.getType()
                + "|" + ad.getClickThrough() + "|" + ad.getResourceURI() + "|" + ad.getCompanions().size());
    }
}
