/*
 * Checks ValsaFenView against a recorded web view. Player calls are held until the page is ready,
 * then sent as scripts in call order. XML attributes shape the served page, and page messages
 * reach only the listeners registered for their type. Destruction turns the holder's getters into
 * InternalValsaFenDestroyedException, and each test destroys the view it made.
 */
package com.valsafen.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.valsafen.android.R;
import com.valsafen.android.api.message.MessageListener;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.ValsaFenViewHolder;
import com.valsafen.android.internal.fullscreen.FullScreenSharedContext;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The view drives the page: player calls, the page built from XML attributes, the message bus
 * and destruction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class ValsaFenViewTest {

    @Test
    public void playerCallsReachThePageOnceItIsReady() {
        ValsaFenView view = new ValsaFenView(Page.activity());
        Page page = new Page(view);
        Player player = view.getPlayer();
        player.play();
        player.setVolume(0.5);
        // The play and volume calls are held back here; they appear among the scripts only after
        // ready is reported.
        assertTrue(page.scripts().isEmpty());

        page.ready();
        player.pause();
        player.stop();
        player.setCurrentTime(12.5);
        player.setMuted(true);
        player.setPlaybackRate(2);
        player.setPreload(PreloadType.METADATA);
        player.setAutoplay(true);
        List<String> scripts = page.scripts();
        // Only the last nine scripts are compared, since ready itself may add others; the two held
        // calls come first, then the seven made afterwards. The rate 2 appears as 2.0 and the
        // preload type as a quoted lowercase name.
        assertEquals(Arrays.asList("player.play()", "player.volume = 0.5", "player.pause()", "player.stop()",
                "player.currentTime = 12.5", "player.muted = true", "player.playbackRate = 2.0",
                "player.preload = 'metadata'", "player.autoplay = true"), scripts.subList(scripts.size() - 9, scripts.size()));
        // Destroying the view also removes its registration from the shared full-screen context,
        // as the last test shows.
        view.onDestroy();
    }

    @Test
    public void xmlAttributesConfigureThePage() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.chromeless, "true")
                .addAttribute(R.attr.youboraAccountCode, "demoaccount")
                .addAttribute(R.attr.adShowCountdown, "true")
                .addAttribute(R.attr.adPreloadType, "1")
                .addAttribute(R.attr.castStrategy, "1")
                .addAttribute(R.attr.liveOffset, "10")
                .addAttribute(R.attr.jsPathsPre, "file:///android_asset/pre1.js,file:///android_asset/pre2.js")
                .build();
        // The attribute values are strings, as in a layout file; the numbered adPreloadType and
        // castStrategy are expected to appear as the named values checked below.
        String page = servedPage(new ValsaFenView(Page.activity(), attrs));
        // This passes for the chromeless page because ValsaFen.chromeless.js does not contain the
        // text ValsaFen.js.
        assertFalse(page, page.contains("ValsaFen.js"));
        assertTrue(page, page.contains("ValsaFen.chromeless.js"));
        assertTrue(page, page.contains("\"accountCode\":\"demoaccount\""));
        assertTrue(page, page.contains("\"ads\":{\"preload\":\"midroll-and-postroll\",\"showCountdown\":true}"));
        assertTrue(page, page.contains("\"strategy\":\"manual\""));
        // liveOffset 10 is written as a floating-point number.
        assertTrue(page, page.contains("\"liveOffset\":10.0"));
        // The comma-separated jsPathsPre becomes one script tag per path.
        assertTrue(page, page.contains("<script src=\"file:///android_asset/pre1.js\">"));
        assertTrue(page, page.contains("<script src=\"file:///android_asset/pre2.js\">"));

        // Without attributes: the full player, no cast or analytics configuration.
        String plain = servedPage(new ValsaFenView(Page.activity()));
        assertTrue(plain, plain.contains("ValsaFen.js"));
        // Both keys are absent, which shows they are left out when unset rather than written with
        // empty values.
        assertFalse(plain, plain.contains("strategy") || plain.contains("accountCode"));
    }

    /** Asks the web view's interceptor for the page it loaded, as the web view would. */
    private static String servedPage(ValsaFenView view) throws Exception {
        Page page = new Page(view);
        // The served page is found at the URL the view last asked the web view to load.
        final Uri url = Uri.parse(shadowOf(page.webView).getLastLoadedUrl());
        // The client's shouldInterceptRequest is called directly with a main-frame GET for that
        // URL, the way the web view would request it.
        WebResourceResponse response = shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        assertEquals("text/html", response.getMimeType());
        InputStream in = response.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the stream; with a non-empty buffer it
        // otherwise returns at least one byte.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The view is destroyed only after the body has been read out.
        view.onDestroy();
        return out.toString("UTF-8");
    }

    @Test
    public void pageMessagesReachTheListenersOfTheirType() {
        final ValsaFenView view = new ValsaFenView(Page.activity());
        Page page = new Page(view).ready();
        final List<String> received = new ArrayList<>();
        // A listener that removes itself while a message is delivered; the others still get it.
        view.addJavaScriptMessageListener("greeting", new MessageListener() {
            @Override
            public void handleMessage(String message) {
                received.add("once:" + message);
                // Removing itself here must not make the other greeting listener miss this
                // message.
                view.removeJavaScriptMessageListener("greeting", this);
            }
        });
        MessageListener greetings = new MessageListener() {
            @Override
            public void handleMessage(String message) {
                received.add("greeting:" + message);
            }
        };
        view.addJavaScriptMessageListener("greeting", greetings);
        view.addJavaScriptMessageListener("other", new MessageListener() {
            @Override
            public void handleMessage(String message) {
                received.add("other:" + message);
            }
        });
        page.sendMessage("greeting", "hello");
        // A type with no listener is dropped without error.
        page.sendMessage("unknown", "ignored");
        view.removeJavaScriptMessageListener("greeting", greetings);
        // Both greeting listeners are gone now, so this message adds nothing.
        page.sendMessage("greeting", "after removal");
        // The other listener never fires, since only greeting and unknown messages were sent.
        assertEquals(Arrays.asList("once:hello", "greeting:hello"), received);
        view.onDestroy();
    }

    @Test
    public void destroyedViewAnswersThroughItsHolderWithExceptions() throws Exception {
        final ValsaFenView view = new ValsaFenView(Page.activity());
        // holder is a private field, read by reflection.
        final ValsaFenViewHolder holder = ReflectionHelpers.getField(view, "holder");
        assertEquals(view, holder.getInternalView());
        int id = holder.getTHEOid();
        // While the view is alive, the holder is registered in the shared full-screen context
        // under its id.
        assertEquals(holder, FullScreenSharedContext.fullScreenSharedContext().getTPVforID(id));

        view.onDestroy();
        // Each of these six getters must throw once the view is destroyed; any getter that returns
        // fails the test.
        List<Callable<?>> getters = Arrays.<Callable<?>>asList(
                new Callable<Object>() { public Object call() throws Exception { return holder.getInternalView(); } },
                new Callable<Object>() { public Object call() throws Exception { return holder.getPlayer(); } },
                new Callable<Object>() { public Object call() throws Exception { return holder.getFullScreenManager(); } },
                new Callable<Object>() { public Object call() throws Exception { return holder.getSettings(); } },
                new Callable<Object>() { public Object call() throws Exception { return holder.getCast(); } },
                new Callable<Object>() { public Object call() throws Exception { return holder.getContext(); } });
        for (Callable<?> getter : getters) {
            try {
                getter.call();
                fail("a getter answered after onDestroy");
            } catch (InternalValsaFenDestroyedException expected) {
                // as it should
            }
        }
        // The visibility queries answer false instead, and the player is no longer registered.
        assertFalse(holder.isShown());
        assertFalse(holder.getGlobalVisibleRect(new Rect()));
        // The id stays the same after destruction, but the lookup by it yields null.
        assertEquals(id, holder.getTHEOid());
        assertNull(FullScreenSharedContext.fullScreenSharedContext().getTPVforID(id));
        // A second destroy through the holder must not throw.
        holder.onDestroy();
    }
}
