/*
 * Tests the full-screen round trip through a real view. A FullScreenManager request becomes a
 * requestMode script loaded as a javascript: URL, held back until the page is ready. The page's
 * report through the helper bridge starts FullScreenActivity, which adopts the web view's
 * container. An exit reverses this once the inline activity resumes. The orientation test turns on
 * auto-rotate and coupling, feeds angles to the shared orientation listener, and checks that only
 * a landscape angle requests full screen.
 */
package com.valsafen.android.internal.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.fullscreen.FullScreenActivity;
import com.valsafen.android.api.fullscreen.FullScreenChangeListener;
import com.valsafen.android.api.fullscreen.FullScreenManager;
import com.valsafen.android.internal.webview.PlayerPageHelper;
import com.valsafen.android.internal.webview.WebViewHelper;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Full screen: the page's switch moves the web view into the full-screen activity and back, and
 * turning the device asks for it while orientation coupling is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class FullScreenTest {

    /**
     * Scripts sent this way are loaded as javascript: URLs, so the last loaded URL shows the
     * latest request.
     */
    private static String lastPageUrl(Page page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    /** The page reports its full-screen switches through this bridge. */
    private static WebViewHelper helper(Page page) {
        // The page's player helper object, registered on the web view under its JavaScript name.
        return (WebViewHelper) page.bridge(PlayerPageHelper.JS_HELPER_NAME);
    }

    @Test
    public void requestAndExitMoveTheWebViewIntoTheFullScreenActivityAndBack() {
        Activity activity = Page.activity();
        ValsaFenView view = new ValsaFenView(activity);
        // Attached to the activity so the view gets a parent and a size to return to.
        activity.setContentView(view);
        Page page = new Page(view);
        // The web view's parent container is what moves between the two activities.
        ViewGroup container = (ViewGroup) page.webView.getParent();
        FullScreenManager manager = view.getFullScreenManager();
        final List<String> changes = new ArrayList<>();
        manager.addFullScreenChangeListener(new FullScreenChangeListener() {
            @Override
            public void onEnterFullScreen() {
                changes.add("enter");
            }

            @Override
            public void onExitFullScreen() {
                changes.add("exit");
            }
        });

        // Asked before the page is ready, the request waits for it.
        manager.requestFullScreen();
        Page.idle();
        // The looper has run, yet no requestMode URL has been loaded while the page is not ready.
        assertFalse(lastPageUrl(page).contains("requestMode"));
        page.ready();
        // page.ready() releases the queued request.
        assertEquals("javascript:(function() {player.presentation.requestMode('fullscreen')})()", lastPageUrl(page));

        // Stands in for the page confirming full screen; this call starts the full-screen
        // activity.
        helper(page).onEnterFullScreenView();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenActivity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        // The container is now the first child of the full-screen activity's content view.
        assertSame(container, ((ViewGroup) fullScreen.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(manager.isFullScreen());
        // The toggle has completed, so no switch is still pending.
        assertFalse(manager.isFullScreenToggleInProgress());

        manager.exitFullScreen();
        Page.idle();
        assertEquals("javascript:(function() {player.presentation.requestMode('inline')})()", lastPageUrl(page));
        helper(page).onExitFullScreenView();
        // The page's exit report finishes the full-screen activity. The container goes back only
        // when the view resumes.
        assertTrue(fullScreen.isFinishing());
        // The inline activity resumes and forwards it to the view.
        view.onResume();
        assertSame(view, container.getParent());
        assertFalse(manager.isFullScreen());
        // Each listener method ran once, in the order of the two switches.
        assertEquals("[enter, exit]", changes.toString());
        // Destroyed at the end because the view's state persists beyond a single check.
        view.onDestroy();
    }

    @Test
    public void fullScreenActivityForAGonePlayerFinishesAtOnce() {
        // The activity is started with an id that matches no view created in this test.
        Intent intent = new Intent().putExtra("tpvID", -42);
        FullScreenActivity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, intent).create().get();
        assertTrue(fullScreen.isFinishing());
        // It finishes during create and is not recorded as the current full-screen activity.
        assertNull(FullScreenSharedContext.fullScreenSharedContext().getCurrentFullScreenActivity());
    }

    @Test
    public void turningToLandscapeRequestsFullScreenWhileCoupled() {
        Activity activity = Page.activity();
        ValsaFenView view = new ValsaFenView(activity);
        activity.setContentView(view);
        Page page = new Page(view).ready();
        Page.idle();
        // The check needs a laid-out view with a non-zero size.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // Turns on system auto-rotate, which the coupled listener is tested with.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

        // Not coupled: no listener, nothing asked.
        assertNull(FullScreenOrientationListener.getSharedOrientationListener());
        view.getSettings().setFullScreenOrientationCoupled(true);
        // Turning on coupling creates the shared listener; turning it off or destroying the view
        // removes it.
        FullScreenOrientationListener listener = FullScreenOrientationListener.getSharedOrientationListener();
        assertNotNull(listener);

        listener.onOrientationChanged(0);   // portrait: only the baseline
        listener.onOrientationChanged(180); // between the bands: ignored
        Page.idle();
        assertFalse(lastPageUrl(page).contains("requestMode"));
        // 90 degrees falls in a landscape band, so full screen is requested.
        listener.onOrientationChanged(90);
        Page.idle();
        assertEquals("javascript:(function() {player.presentation.requestMode('fullscreen')})()", lastPageUrl(page));

        view.onDestroy();
        // Destroying the view releases the shared orientation listener.
        assertNull(FullScreenOrientationListener.getSharedOrientationListener());
    }
}
