/*
 * Drives the Java mirror of the page's text tracks by injecting page events through Page.send and
 * reading the results through the public TextTrackList and TextTrack API. An addtrack payload
 * creates a track mirror. Later track-level events (change, addcue, entercue, exitcue, cuechange,
 * removecue) update the mirror that their reference points to. Outgoing effects are checked in the
 * recorded scripts: listener registration on the page, mode assignments, cue-mirror removals, and
 * listener teardown when the source changes. Object identity matters throughout, because listeners
 * must receive the same Java objects that the lists hold.
 */
package com.valsafen.android.internal.player.track.texttrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.track.texttrack.AddCueEvent;
import com.valsafen.android.api.event.track.texttrack.CueChangeEvent;
import com.valsafen.android.api.event.track.texttrack.EnterCueEvent;
import com.valsafen.android.api.event.track.texttrack.ExitCueEvent;
import com.valsafen.android.api.event.track.texttrack.RemoveCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The page's text tracks and cues as a user reads them through player.getTextTracks(). Payloads
 * have the shapes the page's event-processors.js builds: list events on "player.textTracks",
 * track events on the track's mirroring-map reference.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class TextTracksTest {

    private static final String LIST = "player.textTracks";
    /**
     * The page reference for the track sent with ref 0; each track-level event in these tests is
     * sent on it.
     */
    private static final String TRACK0 = "valsafenEventProcessors.trackMirroringMap.get(0)";
    /**
     * A timestamp field that every payload carries; no assertion reads it.
     */
    private static final String DATE = "\"date\":\"2026-12-17T12:00:00.000Z\"";
    /**
     * Two cue payloads with distinct ids and time ranges; WORLD is always used as the second cue
     * so its position can be checked.
     */
    private static final String HELLO = "{\"id\":\"c1\",\"startTime\":1,\"endTime\":2,\"content\":\"Hello\"}";
    private static final String WORLD = "{\"id\":\"c2\",\"startTime\":3,\"endTime\":4,\"content\":\"World\"}";

    /**
     * Both fields are rebuilt in setUp, so no track or listener carries over from one test to the
     * next.
     */
    private Page page;
    private TextTrackList tracks;

    @Before
    public void setUp() {
        ValsaFenView view = new ValsaFenView(Page.activity());
        page = new Page(view).ready();
        tracks = view.getPlayer().getTextTracks();
    }

    /** A track as the page's serializer writes it, with cue refs numbered from firstCueRef. */
    private static String track(int ref, String kind, String label, String lang, String mode, int firstCueRef, String... cues) {
        // Cue i gets mapping ref firstCueRef + i: with firstCueRef 0 and two cues, HELLO maps to
        // ref 0 and WORLD to ref 1, which is why later WORLD events use ref 1.
        StringBuilder cueList = new StringBuilder(), mappings = new StringBuilder();
        for (int i = 0; i < cues.length; i++) {
            cueList.append(i > 0 ? "," : "").append(cues[i]);
            mappings.append(i > 0 ? "," : "").append("{\"jsObjectRefId\":").append(firstCueRef + i).append("}");
        }
        // ref fills both the id suffix and uid; readyState 2 is what the tests read back as
        // LOADED, and activeCues always starts empty.
        String lite = "{\"kind\":\"" + kind + "\",\"id\":\"t" + ref + "\",\"uid\":" + ref + ",\"label\":\"" + label
                + "\",\"language\":\"" + lang + "\",\"inBandMetadataTrackDispatchType\":\"\",\"mode\":\"" + mode
                + "\",\"readyState\":2,\"type\":\"webvtt\",\"cues\":[" + cueList + "],\"activeCues\":[]}";
        // The same lite track JSON is placed both at top level and inside liteData, next to the
        // cue ref mappings that sit in the same order as the cues.
        return "{" + DATE + ",\"jsObjectRefId\":" + ref + ",\"track\":" + lite + ",\"liteData\":{\"track\":" + lite
                + "},\"cueObjectRefIdMappings\":[" + mappings + "]}";
    }

    /**
     * A cue event names the cue by its own mirror ref, not the track's, and carries the cue's JSON
     * in liteData.
     */
    private static String cueEvent(int ref, String cue) {
        return "{" + DATE + ",\"jsObjectRefId\":" + ref + ",\"liteData\":{\"cue\":" + cue + "}}";
    }

    /**
     * Scans all recorded scripts for an addEventListener call on this reference with this quoted
     * type; returns true at the first match and false if none was recorded.
     */
    private boolean registered(String jsRef, String type) {
        for (String script : page.scripts()) {
            if (script.contains(jsRef + ".addEventListener(\"" + type + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Java listeners on the list must cause page-side registration; two addtrack events then build
     * mirrors in arrival order, and a removetrack for ref 0 drops the first mirror.
     */
    @Test
    public void pageAddsAndRemovesTracks() {
        final List<TextTrack> added = new ArrayList<>(), removed = new ArrayList<>();
        tracks.addEventListener(TextTrackListEventTypes.ADDTRACK, new EventListener<AddTrackEvent>() {
            @Override
            public void handleEvent(AddTrackEvent event) {
                added.add(event.getTrack());
            }
        });
        tracks.addEventListener(TextTrackListEventTypes.REMOVETRACK, new EventListener<RemoveTrackEvent>() {
            @Override
            public void handleEvent(RemoveTrackEvent event) {
                removed.add(event.getTrack());
            }
        });
        // Adding a Java listener makes the page run an addEventListener script for that type on
        // the list.
        assertTrue(registered(LIST, "addtrack") && registered(LIST, "removetrack"));

        page.send(LIST, "addtrack", track(0, "subtitles", "English", "en", "disabled", 0, HELLO, WORLD));
        // The German track has no cues; its firstCueRef of 2 continues after the English cues,
        // which took refs 0 and 1.
        page.send(LIST, "addtrack", track(1, "captions", "Deutsch", "de", "hidden", 2));

        assertEquals(2, tracks.length());
        TextTrack english = tracks.getItem(0), german = tracks.getItem(1);
        assertEquals("subtitles", english.getKind());
        assertEquals("English", english.getLabel());
        assertEquals("en", english.getLanguage());
        assertEquals(TextTrackType.WEBVTT, english.getType());
        assertEquals(TextTrackMode.DISABLED, english.getMode());
        // readyState 2 from the payload maps to LOADED.
        assertEquals(TextTrackReadyState.LOADED, english.getReadyState());
        assertEquals(2, english.getCues().length());
        TextTrackCue world = english.getCues().getItem(1);
        assertEquals("c2", world.getId());
        assertEquals(3.0, world.getStartTime(), 0.0);
        assertEquals(4.0, world.getEndTime(), 0.0);
        // getContent() returns the raw cue JSON, so the text is read by key.
        assertEquals("World", world.getContent().optString("content"));
        assertEquals("captions", german.getKind());
        assertEquals("de", german.getLanguage());
        assertEquals(TextTrackMode.HIDDEN, german.getMode());
        assertEquals(0, german.getCues().length());
        assertEquals(2, added.size());
        // Listeners receive the very objects the list holds, not equal copies.
        assertSame(english, added.get(0));
        assertSame(german, added.get(1));

        // The removetrack payload names track 0, with ref and uid both 0.
        page.send(LIST, "removetrack", track(0, "subtitles", "English", "en", "disabled", 0, HELLO, WORLD));

        assertEquals(1, tracks.length());
        // The remaining track moves to index 0 and is still the same object.
        assertSame(german, tracks.getItem(0));
        assertEquals(1, removed.size());
        assertSame(english, removed.get(0));
    }

    /**
     * setMode only asks the page to change the mode; the Java mode changes once the page answers
     * with a change event.
     */
    @Test
    public void setModeGoesToThePageAndChangeUpdatesTheMode() {
        page.send(LIST, "addtrack", track(0, "subtitles", "English", "en", "disabled", 0));
        TextTrack track = tracks.getItem(0);
        // Adding a track registers a change listener on its reference even though no user listener
        // was added.
        assertTrue(registered(TRACK0, "change"));

        track.setMode(TextTrackMode.SHOWING);
        Page.idle();

        // The mode goes out as a lower-case JS string assigned on the track reference.
        assertEquals(TRACK0 + ".mode = 'showing'", page.lastScript());
        // Until the page reports back, getMode still returns the old value.
        assertEquals(TextTrackMode.DISABLED, track.getMode());

        // The change payload holds only mode, readyState and activeCues, and the mirror takes its
        // new mode from it.
        page.send(TRACK0, "change", "{" + DATE + ",\"liteData\":{\"track\":{\"mode\":\"showing\",\"readyState\":2,\"activeCues\":[]}}}");

        assertEquals(TextTrackMode.SHOWING, track.getMode());
    }

    /**
     * One cue is added, entered, made active, exited and made inactive; the three cue listeners
     * must all see the same object, and the cuechange listener counts both changes.
     */
    @Test
    public void cueEventsUpdateCuesAndReachListenersWithTheTracksCues() throws Exception {
        page.send(LIST, "addtrack", track(0, "subtitles", "English", "en", "showing", 0, HELLO));
        TextTrack track = tracks.getItem(0);
        final List<TextTrackCue> seen = new ArrayList<>();
        final int[] cueChanges = {0};
        track.addEventListener(TextTrackEventTypes.ADDCUE, new EventListener<AddCueEvent>() {
            @Override
            public void handleEvent(AddCueEvent event) {
                seen.add(event.getCue());
            }
        });
        track.addEventListener(TextTrackEventTypes.ENTERCUE, new EventListener<EnterCueEvent>() {
            @Override
            public void handleEvent(EnterCueEvent event) {
                seen.add(event.getCue());
            }
        });
        track.addEventListener(TextTrackEventTypes.EXITCUE, new EventListener<ExitCueEvent>() {
            @Override
            public void handleEvent(ExitCueEvent event) {
                seen.add(event.getCue());
            }
        });
        track.addEventListener(TextTrackEventTypes.CUECHANGE, new EventListener<CueChangeEvent>() {
            @Override
            public void handleEvent(CueChangeEvent event) {
                cueChanges[0]++;
            }
        });

        // addcue with ref 1 appends WORLD after HELLO, which arrived with the track at ref 0.
        page.send(TRACK0, "addcue", cueEvent(1, WORLD));
        assertEquals(2, track.getCues().length());
        TextTrackCue world = track.getCues().getItem(1);
        assertEquals("c2", world.getId());
        // A dummy built from the page's JSON finds the cue in a hashed set as well.
        assertTrue(new HashSet<>(Collections.singletonList(world)).contains(TextTrackCueFactory.createTextTrackCueDummy(new JSONObject(WORLD))));

        // entercue and exitcue name ref 1, so they resolve to the mirror that addcue made rather
        // than to new objects.
        page.send(TRACK0, "entercue", cueEvent(1, WORLD));
        // cuechange carries the active cues as plain cue JSON without refs, yet the active list
        // must still give back the mirror from the track's cue list.
        page.send(TRACK0, "cuechange", "{" + DATE + ",\"liteData\":{\"activeCues\":[" + WORLD + "]}}");
        assertEquals(1, track.getActiveCues().length());
        assertSame(world, track.getActiveCues().getItem(0));

        page.send(TRACK0, "exitcue", cueEvent(1, WORLD));
        page.send(TRACK0, "cuechange", "{" + DATE + ",\"liteData\":{\"activeCues\":[]}}");
        assertEquals(0, track.getActiveCues().length());

        // addcue, entercue and exitcue each add one entry, while cuechange only bumps the counter,
        // giving 3 entries and 2 changes.
        assertEquals(3, seen.size());
        for (TextTrackCue cue : seen) {
            assertSame(world, cue);
        }
        assertEquals(2, cueChanges[0]);
    }

    /**
     * removecue takes the cue out of the track's list, passes listeners the object that was in the
     * list, and sends the page a cueMirroringMap removal for the cue's ref.
     */
    @Test
    public void removeCueDropsTheCueAndItsPageMirror() {
        page.send(LIST, "addtrack", track(0, "subtitles", "English", "en", "showing", 0, HELLO, WORLD));
        TextTrack track = tracks.getItem(0);
        TextTrackCue hello = track.getCues().getItem(0);
        final List<TextTrackCue> removed = new ArrayList<>();
        track.addEventListener(TextTrackEventTypes.REMOVECUE, new EventListener<RemoveCueEvent>() {
            @Override
            public void handleEvent(RemoveCueEvent event) {
                removed.add(event.getCue());
            }
        });

        // Ref 0 is HELLO, the first cue sent with the track.
        page.send(TRACK0, "removecue", cueEvent(0, HELLO));

        assertEquals(1, track.getCues().length());
        assertEquals("c2", track.getCues().getItem(0).getId());
        assertSame(hello, removed.get(0));
        // The page-side removal names the same ref 0 that the event carried.
        assertTrue(page.scripts().contains("valsafenEventProcessors.cueMirroringMap.remove(0);"));

        // The same cue again: the list no longer holds it, the event still reaches listeners and the page.
        page.send(TRACK0, "removecue", cueEvent(0, HELLO));
        assertEquals(1, track.getCues().length());
        assertEquals(2, removed.size());
        // Counts exact matches among the recorded scripts: one removal per removecue event, even
        // when the list had nothing left to drop.
        assertEquals(2, Collections.frequency(page.scripts(), "valsafenEventProcessors.cueMirroringMap.remove(0);"));
    }

    /**
     * A player sourcechange empties the list and unhooks each track's page listener; after that,
     * ref 0 names a new track.
     */
    @Test
    public void sourceChangeDropsTheTracksAndTheirPageListeners() {
        page.send(LIST, "addtrack", track(0, "subtitles", "English", "en", "disabled", 0));
        TextTrack old = tracks.getItem(0);
        // A repeated ADDTRACK for the same page track keeps a single mirror.
        page.send(LIST, "addtrack", track(0, "subtitles", "English", "en", "disabled", 0));
        assertEquals(1, tracks.length());

        // The event is sent on the player reference, not on the list.
        page.send("player", "sourcechange", "{" + DATE + "}");

        assertEquals(0, tracks.length());
        // The stored handler key is the track reference with each non-alphanumeric character
        // replaced by an underscore, plus _change; the script removes the listener and then
        // deletes that stored handler.
        assertTrue(page.scripts().contains(TRACK0 + ".removeEventListener(\"change\", window.valsafenNativeEventListeners['"
                + TRACK0.replaceAll("[^A-Za-z0-9]", "_") + "_change']);\ndelete window.valsafenNativeEventListeners['"
                + TRACK0.replaceAll("[^A-Za-z0-9]", "_") + "_change'];"));

        // The page numbers the new source's tracks from 0 again: a new mirror, not the old one.
        page.send(LIST, "addtrack", track(0, "captions", "New", "fr", "disabled", 0));
        assertEquals(1, tracks.length());
        // This is a different object from the earlier mirror although the ref is again 0.
        assertNotSame(old, tracks.getItem(0));
        assertEquals("New", tracks.getItem(0).getLabel());
    }
}
