package com.valsafen.android.internal.cache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.cache.task.CachingTaskEventTypes;
import com.valsafen.android.api.event.cache.task.CachingTaskProgressEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskStateChangeEvent;
import com.valsafen.android.internal.cache.notifications.CacheNotifier;
import com.valsafen.android.internal.global.ValsaFenGlobalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches in the background. {@link CachingTaskImpl#start()} hands it a task of the global cache by
 * the "taskId" extra; the service starts that task and stays in the foreground with the progress
 * notification until no task it started is loading. Each task's final status gets its own
 * notification.
 */
public class CacheService extends Service {
    private final List<CachingTask> loadingTasks = new ArrayList<>();
    private CacheNotifier cacheNotifier;

    private final EventListener<CachingTaskProgressEvent> progressListener = new EventListener<CachingTaskProgressEvent>() {
        @Override
        public void handleEvent(CachingTaskProgressEvent event) {
            cacheNotifier.onProgress(loadingTasks);
        }
    };

    private final EventListener<CachingTaskStateChangeEvent> stateChangeListener = new EventListener<CachingTaskStateChangeEvent>() {
        @Override
        public void handleEvent(CachingTaskStateChangeEvent event) {
            CachingTask task = event.getTask();
            cacheNotifier.onTaskStatusChange(task);
            if (task.getStatus() != CachingTaskStatus.LOADING) {
                stopFollowing(task);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        cacheNotifier = new CacheNotifier(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String taskId = intent.getStringExtra("taskId");
        CachingTaskImpl task = (CachingTaskImpl) ValsaFenGlobalImpl.getSharedInstance(this).getCache().getTasks().getTaskById(taskId);
        // A task started again while it is followed keeps its one pair of listeners.
        if (!loadingTasks.contains(task)) {
            loadingTasks.add(task);
            task.addEventListener(CachingTaskEventTypes.CACHING_TASK_PROGRESS, progressListener);
            task.addEventListener(CachingTaskEventTypes.CACHING_TASK_STATE_CHANGE, stateChangeListener);
        }
        startForeground(CacheNotifier.PROGRESS_NOTIFICATION_ID, cacheNotifier.createProgressNotification(loadingTasks));
        task.startInternal();
        return START_NOT_STICKY;
    }

    private void stopFollowing(CachingTask task) {
        loadingTasks.remove(task);
        task.removeEventListener(CachingTaskEventTypes.CACHING_TASK_PROGRESS, progressListener);
        task.removeEventListener(CachingTaskEventTypes.CACHING_TASK_STATE_CHANGE, stateChangeListener);
        if (loadingTasks.isEmpty()) {
            // Takes the progress notification away; the status notification stays.
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
