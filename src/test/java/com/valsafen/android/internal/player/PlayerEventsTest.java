/*
 * Tests how page events for the "player" object reach Java through PlayerImpl. Each payload is
 * parsed into a typed event. The player's own processors update its cached state before user
 * listeners run, so listeners read the updated state. Forwarding on the page is set up only for
 * types with listeners, except where a processor keeps it in place. Setters send scripts, while
 * the cached values change only on the page's matching events. Bad payloads fall back to zero,
 * null or empty defaults.
 */
package com.valsafen.android.internal.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.abr.AbrStrategyConfiguration;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.player.PauseEvent;
import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.TimeUpdateEvent;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player's events travel from the page through the event bridge to typed events, the
 * player's own processors and then the user's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class PlayerEventsTest {

    private Player player;
    private Page page;
    /**
     * Collects types, times and states in call order, across both event kinds.
     */
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void setUp() {
        ValsaFenView view = new ValsaFenView(Page.activity());
        // The page is made ready before the player is taken, so scripts are recorded from then on.
        page = new Page(view).ready();
        player = view.getPlayer();
    }

    @Test
    public void listenersGetTypedEventsAfterProcessorsAndStopForwardingWhenLastGoes() {
        player.addEventListener(PlayerEventTypes.PLAY, new EventListener<PlayEvent>() {
            @Override
            public void handleEvent(PlayEvent event) {
                seen.add(event.getType());
                seen.add(event.getCurrentTime());
                // isPaused() already reads false inside the PLAY listener, so the processor ran
                // first.
                seen.add(player.isPaused());
                // The payload's ISO date becomes epoch milliseconds. For example, 00:00:01.500Z
                // UTC gives 1500.
                seen.add(event.getDate().getTime());
            }
        });
        EventListener<PauseEvent> pauseListener = new EventListener<PauseEvent>() {
            @Override
            public void handleEvent(PauseEvent event) {
                seen.add(event.getType());
                seen.add(event.getCurrentTime());
                seen.add(player.isPaused());
            }
        };
        player.addEventListener(PlayerEventTypes.PAUSE, pauseListener);
        page.send("player", "play", "{\"date\":\"1970-01-01T00:00:01.500Z\",\"currentTime\":12.5}");
        page.send("player", "pause", "{\"currentTime\":14.25}");
        assertEquals(Arrays.<Object>asList(PlayerEventTypes.PLAY, 12.5, false, 1500L,
                PlayerEventTypes.PAUSE, 14.25, true), seen);

        // PlayerImpl's own processor on PAUSE keeps the page's listener in place.
        player.removeEventListener(PlayerEventTypes.PAUSE, pauseListener);
        // Scans every script sent, not just the last one.
        for (String script : page.scripts()) {
            assertFalse(script, script.contains("removeEventListener(\"pause\""));
        }

        // A type with no processor: the first listener starts forwarding, the last one stops it.
        seen.clear();
        EventListener<TimeUpdateEvent> timeListener = new EventListener<TimeUpdateEvent>() {
            @Override
            public void handleEvent(TimeUpdateEvent event) {
                seen.add(event.getCurrentTime());
            }
        };
        player.addEventListener(PlayerEventTypes.TIMEUPDATE, timeListener);
        Page.idle();
        // The first TIMEUPDATE listener installs a page listener stored under the key
        // player_timeupdate.
        assertTrue(page.lastScript(), page.lastScript().contains("player.addEventListener(\"timeupdate\", window.valsafenNativeEventListeners['player_timeupdate'])"));
        page.send("player", "timeupdate", "{\"currentTime\":3}");
        player.removeEventListener(PlayerEventTypes.TIMEUPDATE, timeListener);
        Page.idle();
        assertTrue(page.lastScript(), page.lastScript().contains("player.removeEventListener(\"timeupdate\", window.valsafenNativeEventListeners['player_timeupdate'])"));
        // Removing the last listener also deletes the stored page function.
        assertTrue(page.lastScript(), page.lastScript().contains("delete window.valsafenNativeEventListeners['player_timeupdate']"));
        page.send("player", "timeupdate", "{\"currentTime\":4}");
        // Only the time sent while subscribed, 3 read as a double, reaches the list.
        assertEquals(Arrays.<Object>asList(3.0), seen);
    }

    @Test
    public void cachedStateFollowsEvents() {
        // Before any event the player reports paused, a zero rate and HAVE_NOTHING.
        assertTrue(player.isPaused());
        assertEquals(0.0, player.getPlaybackRate(), 0.0);
        assertEquals(ReadyState.HAVE_NOTHING, player.getReadyState());

        player.setVolume(0.5);
        Page.idle();
        assertEquals("player.volume = 0.5", page.lastScript());
        // The setter only sends the script; the cached volume stays at its default of 1.0 until
        // the page sends volumechange.
        assertEquals(1.0, player.getVolume(), 0.0);

        page.send("player", "play", "{\"currentTime\":0}");
        assertFalse(player.isPaused());
        page.send("player", "volumechange", "{\"currentTime\":1,\"volume\":0.25}");
        page.send("player", "ratechange", "{\"currentTime\":1,\"playbackRate\":1.5}");
        // A readyState of 4 maps to HAVE_ENOUGH_DATA.
        page.send("player", "readystatechange", "{\"currentTime\":1,\"readyState\":4}");
        page.send("player", "durationchange", "{\"duration\":60.5}");
        page.send("player", "error", "{\"error\":\"decode failed\"}");
        page.send("player", "ended", "{}");
        // Ending and then pausing leaves both ended and paused set, which the checks below rely
        // on.
        page.send("player", "pause", "{}");

        assertTrue(player.isPaused());
        assertEquals(0.25, player.getVolume(), 0.0);
        assertEquals(1.5, player.getPlaybackRate(), 0.0);
        assertEquals(ReadyState.HAVE_ENOUGH_DATA, player.getReadyState());
        assertEquals(60.5, player.getDuration(), 0.0);
        assertEquals("decode failed", player.getError());
        assertTrue(player.isEnded());

        // Playing again, seeking back or a new source ends the ended state.
        page.send("player", "play", "{\"currentTime\":60.5}");
        assertFalse(player.isEnded());
        page.send("player", "ended", "{}");
        page.send("player", "seeking", "{\"currentTime\":10}");
        // A seek clears ended.
        assertFalse(player.isEnded());
        page.send("player", "ended", "{}");
        page.send("player", "sourcechange", "{}");
        // A source change clears ended.
        assertFalse(player.isEnded());
    }

    @Test
    public void abrSettingsAndTimeRangesFromThePage() {
        Abr abr = player.getAbr();
        // The setter stores the value locally as well as sending the script, so the getter returns
        // it at once.
        abr.setTargetBuffer(20);
        AbrStrategyConfiguration strategy = new AbrStrategyConfiguration.Builder().build();
        abr.setAbrStrategy(strategy);
        Page.idle();
        assertEquals(20, abr.getTargetBuffer());
        assertSame(strategy, abr.getAbrStrategy());
        assertTrue(page.scripts().contains("player.abr.targetBuffer = 20"));
        assertTrue(page.lastScript(), page.lastScript().startsWith("player.abr.strategy = {"));

        final List<TimeRanges> results = new ArrayList<>();
        RequestCallback<TimeRanges> callback = new RequestCallback<TimeRanges>() {
            @Override
            public void handleResult(TimeRanges result) {
                results.add(result);
            }
        };
        // Each request sends a query whose reply the page returns later; the callback order
        // follows the answers.
        player.requestBuffered(callback);
        player.requestSeekable(callback);
        Page.idle();
        // The buffered answer has two ranges, the seekable answer one.
        page.answer("timeRangesToArray(player.buffered)", "[{\"start\":0,\"end\":10.5},{\"start\":20,\"end\":30}]");
        page.answer("timeRangesToArray(player.seekable)", "[{\"start\":5,\"end\":60}]");

        TimeRanges buffered = results.get(0);
        assertEquals(2, buffered.length());
        assertEquals(10.5, buffered.getEnd(0), 0.0);
        // The second buffered range starts at 20.
        assertEquals(20.0, buffered.getStart(1), 0.0);
        TimeRanges seekable = results.get(1);
        assertEquals(1, seekable.length());
        assertEquals(5.0, seekable.getStart(0), 0.0);
        assertEquals(60.0, seekable.getEnd(0), 0.0);
    }

    @Test
    public void malformedOrPartialPayloadGivesFactoryDefaults() {
        player.addEventListener(PlayerEventTypes.PLAY, new EventListener<PlayEvent>() {
            @Override
            public void handleEvent(PlayEvent event) {
                seen.add(event.getCurrentTime());
                seen.add(event.getDate());
            }
        });
        // Unparseable JSON still delivers a PLAY event, with zero time and null date.
        page.send("player", "play", "{not json");
        // Wrong-typed fields give the same defaults as missing ones.
        page.send("player", "play", "{\"currentTime\":\"abc\",\"date\":\"yesterday\"}");
        assertEquals(Arrays.<Object>asList(0.0, null, 0.0, null), seen);
        // The PLAY processor still unpauses the player for payloads it cannot read.
        assertFalse(player.isPaused());

        page.send("player", "durationchange", "{\"duration\":\"long\"}");
        page.send("player", "error", "{}");
        // A readyState outside the enum's range reads as null.
        page.send("player", "readystatechange", "{\"readyState\":9}");
        // A JSON array where an object is expected leaves the rate at 0.0.
        page.send("player", "ratechange", "[]");
        assertEquals(0.0, player.getDuration(), 0.0);
        // An error event without a message gives an empty string, not null.
        assertEquals("", player.getError());
        assertNull(player.getReadyState());
        assertEquals(0.0, player.getPlaybackRate(), 0.0);
    }
}
