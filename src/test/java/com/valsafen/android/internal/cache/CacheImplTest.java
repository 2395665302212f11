/*
 * Tests CacheImpl against a real view's JavaScript and event dispatcher, in both directions. Java
 * calls are checked against the scripts the recording web view captured. Page events sent through
 * Page are checked against the task list, task fields and listener calls. The shared listener
 * appends every event it gets to `heard`, so index checks depend on which event types each test
 * registers. One test puts this cache into the global core by reflection, and its finally block
 * sets that field back to null.
 */
package com.valsafen.android.internal.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cache.CacheStatus;
import com.valsafen.android.api.cache.CachingParameters;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.cache.CacheEventTypes;
import com.valsafen.android.api.event.cache.task.CachingTaskEventTypes;
import com.valsafen.android.api.event.cache.tasklist.AddTaskEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEventTypes;
import com.valsafen.android.api.event.cache.tasklist.RemoveTaskEvent;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.cache.notifications.CacheNotifier;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.global.ValsaFenCore;
import com.valsafen.android.internal.global.ValsaFenGlobalImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.Feature;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The cache is compiled and joined but off (Feature.CACHE is false): each test builds CacheImpl as
 * ValsaFenView.maybeInitialiseCache() would, from a view's JavaScript and event dispatcher, and
 * plays the page through {@link Page}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class CacheImplTest {
    /**
     * The one source every task uses; only its string equality matters in the checks.
     */
    private static final String SRC = "https://example.com/a.m3u8";
    /**
     * Events in arrival order. JUnit builds a fresh test instance per test method, so each test
     * starts with an empty list.
     */
    private final List<Event> heard = new ArrayList<>();
    /**
     * One listener shared by every event type, so a test's expected count is the number of events
     * of all types it subscribed to.
     */
    private final EventListener<Event> listener = new EventListener<Event>() {
        @Override
        public void handleEvent(Event event) {
            heard.add(event);
        }
    };
    private ValsaFenView view;
    private Page page;
    private CacheImpl cache;

    @Before
    public void setUp() throws Exception {
        view = new ValsaFenView(Page.activity());
        page = new Page(view).ready();
        // Reflection takes the view's own private javaScript and eventDispatcher, so the cache's
        // scripts land in the recorded page and page events sent to its objects reach the cache.
        cache = new CacheImpl(view.getContext().getApplicationContext(), ReflectionHelpers.<JavaScript>getField(view, "javaScript"), ReflectionHelpers.<DefaultPlayerEventDispatcher>getField(view, "eventDispatcher"));
        // Runs the scripts that construction queued before any test inspects page.scripts().
        Page.idle();
    }

    /** A snapshot of a task as the page's event processors send it. */
    private static String task(String id, String status, String rest) {
        // `rest` must be empty or start with a comma. For example, task("7", "idle", "") gives
        // {"id":"7","status":"idle"}.
        return "{\"id\":\"" + id + "\",\"status\":\"" + status + "\"" + rest + "}";
    }

    private void sendTask(CachingTaskImpl task, String type, String json) {
        // Wraps the snapshot as liteData.task and sends it on the task's own page reference, the
        // shape that statechange and progress handling reads.
        page.send(task.getJsRef(), type, "{\"liteData\":{\"task\":" + json + "}}");
    }

    @Test
    public void createTaskSendsThePageAndItsEventsDriveListAndTask() {
        SourceDescription source = SourceDescription.Builder.sourceDescription(SRC).build();
        // The expiration date is serialised as a JavaScript `new Date(1000)` literal, as the check
        // below expects.
        CachingParameters parameters = new CachingParameters.Builder().amount("50%").expirationDate(new Date(1000)).build();
        cache.getTasks().addEventListener(CachingTaskListEventTypes.ADD_TASK, listener);

        // The task is registered by id as soon as it is created, before the page reports it.
        CachingTaskImpl task = (CachingTaskImpl) cache.createTask(source, parameters);
        String id = task.getId();
        assertTrue(page.scripts().contains("valsafenCacheUtils.createCachingTask(" + ValsaFenSerializer.toJson(source)
                + ",{amount:'50%', expirationDate:new Date(1000)}," + id + ")"));
        assertSame(task, cache.getTasks().getTaskById(id));

        // An addtask for an id the list already holds keeps the existing object, which is what
        // assertSame checks.
        page.send("ValsaFen.cache.tasks", "addtask", "{\"task\":" + task(id, "idle", "") + "}");
        assertEquals(1, cache.getTasks().length());
        assertSame(task, ((AddTaskEvent) heard.get(0)).getTask());

        task.addEventListener(CachingTaskEventTypes.CACHING_TASK_STATE_CHANGE, listener);
        task.addEventListener(CachingTaskEventTypes.CACHING_TASK_PROGRESS, listener);
        sendTask(task, "statechange", task(id, "loading", ""));
        assertEquals(CachingTaskStatus.LOADING, task.getStatus());
        sendTask(task, "progress", task(id, "loading", ",\"duration\":10,\"cached\":[{\"start\":0,\"end\":5}],\"percentageCached\":0.5,\"secondsCached\":5"));
        assertEquals(1, task.getCached().length());
        assertEquals(5, task.getCached().getEnd(0), 0);
        assertEquals(0.5, task.getPercentageCached(), 0);
        assertEquals(5, task.getSecondsCached(), 0);
        assertEquals(10, task.getDuration(), 0);
        // Three events: the ADD_TASK, the state change and the progress, in that order.
        assertEquals(3, heard.size());
        assertSame(CachingTaskEventTypes.CACHING_TASK_PROGRESS, heard.get(2).getType());
    }

    @Test
    public void removeReachesThePageAndRemoveTaskConfirmsIt() {
        CachingTaskImpl task = (CachingTaskImpl) cache.createTask(new SourceDescription(SRC), new CachingParameters.Builder().build());
        cache.getTasks().addEventListener(CachingTaskListEventTypes.REMOVE_TASK, listener);

        // The task leaves the list at once, although the page has not yet answered the remove()
        // script.
        task.remove();
        assertEquals(task.getJsRef() + ".remove()", page.lastScript());
        assertEquals(0, cache.getTasks().length());
        // Staged until the page confirms: a late ADD_TASK does not bring it back.
        page.send("ValsaFen.cache.tasks", "addtask", "{\"task\":" + task(task.getId(), "idle", "") + "}");
        assertEquals(0, cache.getTasks().length());
        page.send("ValsaFen.cache.tasks", "removetask", "{\"task\":" + task(task.getId(), "evicted", "") + "}");
        // Only REMOVE_TASK is subscribed here, so the page's removetask is the first event heard,
        // and it carries the same task object.
        assertSame(task, ((RemoveTaskEvent) heard.get(0)).getTask());
    }

    @Test
    public void startGoesThroughCacheServiceToThePage() throws Exception {
        CachingTaskImpl task = (CachingTaskImpl) cache.createTask(new SourceDescription(SRC), new CachingParameters.Builder().build());
        Application app = RuntimeEnvironment.getApplication();

        // start() sets LOADING locally and hands the task id to CacheService in an intent, instead
        // of scripting the page itself.
        task.start();
        assertEquals(CachingTaskStatus.LOADING, task.getStatus());
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CacheService.class.getName(), intent.getComponent().getClassName());
        assertEquals(task.getId(), intent.getStringExtra("taskId"));

        // The service finds the task in the global cache, which the flag leaves null; put this one
        // there, as maybeInitialiseCache() would with the flag on.
        ValsaFenCore core = ReflectionHelpers.getField(ValsaFenGlobalImpl.getSharedInstance(app), "core");
        ReflectionHelpers.setField(core, "cache", cache);
        try {
            // The start() script appears only once the service runs its start command and finds
            // the task through the core's cache.
            ServiceController<CacheService> controller = Robolectric.buildService(CacheService.class, intent).create().startCommand(0, 1);
            assertEquals(task.getJsRef() + ".start()", page.lastScript());
            ShadowService service = shadowOf(controller.get());
            assertNotNull(service.getLastForegroundNotification());
            // The service holds the notifier's progress notification in the foreground while the
            // task loads.
            assertEquals(CacheNotifier.PROGRESS_NOTIFICATION_ID, service.getLastForegroundNotificationId());

            // The task done, the service leaves the foreground and stops.
            sendTask(task, "statechange", task(task.getId(), "done", ""));
            assertTrue(service.isForegroundStopped());
            assertTrue(service.isStoppedBySelf());
        } finally {
            // Restored so later code sees the core without a cache again, as the flag leaves it.
            ReflectionHelpers.setField(core, "cache", null);
        }
    }

    @Test
    public void pageCacheStateChangeSetsStatus() {
        cache.addEventListener(CacheEventTypes.CACHE_STATE_CHANGE, listener);
        assertEquals(CacheStatus.UNINITIALISED, cache.getStatus());
        // A default locale that upper-cases "i" to a dotted capital still finds the constants.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            page.send("ValsaFen.cache", "statechange", "{\"liteData\":{\"status\":\"initialised\"}}");
            // Null parameters are accepted here, as in the defaults test.
            CachingTaskImpl task = (CachingTaskImpl) cache.createTask(new SourceDescription(SRC), null);
            sendTask(task, "statechange", task(task.getId(), "evicted", ""));
            assertEquals(CachingTaskStatus.EVICTED, task.getStatus());
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(CacheStatus.INITIALISED, cache.getStatus());
        // Only the cache-level listener is registered, so the task's own state change is not
        // counted here.
        assertEquals(1, heard.size());
    }

    @Test
    public void programWithFlagOffAnswersNoCache() {
        // The other tests assume this flag; if it turns on, the global core creates its own cache.
        assertFalse(Feature.CACHE);
        assertNull(ValsaFenGlobalImpl.getSharedInstance(RuntimeEnvironment.getApplication()).getCache());
    }

    @Test
    public void defaultsForeignTasksAndPartialSnapshots() {
        // No parameters: the builder defaults, and no expiration field.
        CachingTaskImpl task = (CachingTaskImpl) cache.createTask(new SourceDescription(SRC), null);
        assertTrue(page.scripts().contains("valsafenCacheUtils.createCachingTask(" + ValsaFenSerializer.toJson(new SourceDescription(SRC))
                + ",{amount:'100%'}," + task.getId() + ")"));

        // A task the page adds on its own is built from the payload.
        page.send("ValsaFen.cache.tasks", "addtask", "{\"task\":" + task("foreign", "done", ",\"source\":{\"sources\":[{\"src\":\"" + SRC
                + "\"}]},\"parameters\":{\"amount\":\"30\",\"expirationDate\":\"2020-01-01T00:00:00.000Z\"}") + "}");
        // A task added by the page is found by the id string it was sent with, here a non-numeric
        // one.
        CachingTask foreign = cache.getTasks().getTaskById("foreign");
        assertEquals(2, cache.getTasks().length());
        assertEquals(CachingTaskStatus.DONE, foreign.getStatus());
        assertEquals(SRC, foreign.getSource().getSources().get(0).getSrc());
        assertEquals("30", foreign.getParameters().getAmount());
        // The expiration string is read as UTC, and this is its value in epoch milliseconds.
        assertEquals(1577836800000L, foreign.getParameters().getExpirationDate().getTime());

        // An unknown status keeps the last one; a snapshot without ranges keeps the last ranges.
        sendTask(task, "progress", task(task.getId(), "loading", ",\"cached\":[{\"start\":0,\"end\":2}]"));
        // "bogus" matches no CachingTaskStatus, and the snapshot carries no cached ranges.
        sendTask(task, "progress", task(task.getId(), "bogus", ",\"percentageCached\":0.2"));
        assertEquals(CachingTaskStatus.LOADING, task.getStatus());
        assertEquals(2, task.getCached().getEnd(0), 0);
        assertEquals(0.2, task.getPercentageCached(), 0);
    }
}
