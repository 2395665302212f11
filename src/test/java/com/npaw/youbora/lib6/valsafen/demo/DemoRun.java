package com.npaw.youbora.lib6.valsafen.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The demo's start in its host, Robolectric: {@code mvn -q test -Dtest=DemoRun -Dpick="HLS VoD"}.
 * Launches ListViewActivity, prints its entries, picks the named one (or the first), follows the
 * started intent into MainActivity, does the page's part (the page reports itself created, then
 * sends a play event) and prints what the web view was asked to run and the player's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class DemoRun {

    @Test
    public void run() {
        ListViewActivity chooser = Robolectric.buildActivity(ListViewActivity.class).setup().visible().get();
        ListView listView = chooser.findViewById(R.id.listView);
        String pick = System.getProperty("pick", "");
        int picked = 0;
        System.out.println("Streams:");
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            String title = (String) listView.getAdapter().getItem(i);
            System.out.println("  " + i + ": " + title);
            if (title.equals(pick) || pick.equals(String.valueOf(i))) {
                picked = i;
            }
        }
        View item = listView.getAdapter().getView(picked, null, listView);
        listView.performItemClick(item, picked, picked);
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        System.out.println("Picked " + listView.getAdapter().getItem(picked) + ": " + intent.getComponent().getShortClassName() + " url=" + intent.getStringExtra("url"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ValsaFenView view = (ValsaFenView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        Page page = new Page(view);
        System.out.println("Page loaded from " + shadowOf(page.webView).getLastLoadedUrl());
        page.ready();
        page.send("player", "play", "{\"date\":\"2026-12-17T12:00:00.000Z\",\"currentTime\":0}");

        System.out.println("Scripts the web view was asked to run:");
        for (String script : page.scripts()) {
            System.out.println("---\n" + script);
        }
        Player player = view.getPlayer();
        System.out.println("---\nPlayer: src=" + player.getSrc() + " paused=" + player.isPaused() + " autoplay=" + player.isAutoplay()
                + " readyState=" + player.getReadyState() + " volume=" + player.getVolume());
    }
}
