/*
 * Drives the demo end to end in Robolectric: picks the second list entry, follows the started
 * intent into MainActivity, marks the page ready and checks the scripts sent to the web view.
 */
package com.npaw.youbora.lib6.valsafen.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The demo plays the stream picked in its list once the page is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class DemoTest {

    @Test
    public void playsThePickedStream() {
        ListViewActivity chooser = Robolectric.buildActivity(ListViewActivity.class).setup().get();
        ListView listView = chooser.findViewById(R.id.listView);
        // Index 1 is the entry the rest of the test relies on, so a reordered list fails here
        // first.
        assertEquals("HLS VoD", listView.getAdapter().getItem(1));
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ValsaFenView view = (ValsaFenView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        Page page = new Page(view);
        // Nothing is sent to the web view before the page reports itself ready.
        assertTrue(page.scripts().isEmpty());
        page.ready();

        List<String> scripts = page.scripts();
        // The source is set with this exact script, so the URL the list item passes along must
        // arrive unchanged.
        int src = scripts.indexOf("player.src = \"http://qthttp.apple.com.edgesuite.net/1010qwoeiuryfg/sl.m3u8\"");
        assertTrue(scripts.toString(), src >= 0);
        // Only an index after the source assignment passes, so the source must be set before play
        // is called.
        assertTrue(scripts.toString(), scripts.indexOf("player.play()") > src);
        // Takes the activity through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }
}
