/*
 * Builds and posts Android notifications for caching tasks through TheoNotificationManager.
 * onProgress posts one combined progress bar for all given tasks under PROGRESS_NOTIFICATION_ID,
 * so each call replaces the previous bar. onTaskStatusChange posts a separate status notification
 * under STATUS_NOTIFICATION_ID for every status except LOADING. Both use the channel ID that
 * TheoNotificationManager registers.
 */
package com.valsafen.android.internal.cache.notifications;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.valsafen.android.R;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskStatus;

import java.util.List;

public class CacheNotifier {
	public static final int STATUS_NOTIFICATION_ID = 556;
	public static final int PROGRESS_NOTIFICATION_ID = 555;

	private TheoNotificationManager notificationManager;
	private Context context;

	public CacheNotifier(Context context) {
		this.context = context;
		this.notificationManager = new TheoNotificationManager(context);
	}

	public void onProgress(List<CachingTask> tasks) {
		Notification notification = createProgressNotification(tasks);
		notificationManager.notify(PROGRESS_NOTIFICATION_ID, notification);
	}

	public Notification createProgressNotification(List<CachingTask> tasks) {
		int percentageCached = 0;
		int nbTasks = tasks.size();
		for (CachingTask task : tasks) {
			// The rounded percentages are summed and divided by the task count once, so three
			// tasks at 0.5 each show 50% and three finished tasks 100%. An empty list skips the
			// loop and shows 0%.
			int extraPercentageCached =  (int) Math.round((task.getPercentageCached()*100.0));
			percentageCached += extraPercentageCached;
		}
		if (nbTasks > 0) {
			percentageCached /= nbTasks;
		}
		return new NotificationCompat.Builder(context, TheoNotificationManager.CHANNEL_ID)
			.setSmallIcon(R.drawable.ic_stat_cloud_download)
			.setContentTitle("Downloading " + (nbTasks > 1 ? nbTasks + " videos" : "video"))
			.setContentText(percentageCached + "%")
			.setProgress(100, percentageCached, false)
			.setOngoing(true)
			.setOnlyAlertOnce(true)
			.build();
	}

	public void onTaskStatusChange(CachingTask task) {
		// LOADING is skipped here, which is why createStatusString never needs a text for it.
		if (task.getStatus() == CachingTaskStatus.LOADING) {
			return;
		}
		Notification notification = createStatusNotification(task);
		notificationManager.notify(STATUS_NOTIFICATION_ID, notification);
	}

	private Notification createStatusNotification(CachingTask task) {
		int icon;
		if (task.getStatus() == CachingTaskStatus.ERROR) {
			icon = R.drawable.ic_stat_error;
		} else {
			icon = R.drawable.ic_stat_cloud_done;
		}

		return new NotificationCompat.Builder(context, TheoNotificationManager.CHANNEL_ID)
			.setSmallIcon(icon)
			.setContentTitle("Download " + createStatusString(task))
			.setOngoing(false)
			.build();
	}

	private String createStatusString(CachingTask task) {
		switch (task.getStatus()) {
			case DONE:
				return "finished";
			case IDLE:
				return "paused";
			case ERROR:
				return "failed";
			case EVICTED:
				return "stopped";
			// Any other status yields an empty string, leaving the title as Download followed by a
			// space.
			default:
				return "";
		}
	}
}
