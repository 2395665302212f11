/*
 * Posts notifications through the platform API that matches the device version. Below Android O it
 * uses NotificationManagerCompat; from O on it registers the Media downloader channel at
 * construction and posts through NotificationManager. Only one of the two manager fields is set,
 * and notify repeats the same SDK check to pick it.
 */
package com.valsafen.android.internal.cache.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

public class TheoNotificationManager {
	/**
	 * CacheNotifier builds every notification with this ID, so it must match the channel created
	 * in the constructor.
	 */
	static final String CHANNEL_ID = "valsafen_mediadownloader";
	private static final String CHANNEL_NAME = "Media downloader";
	private static final String CHANNEL_DESCRIPTION = "Downloads media to make it available for offline playback";

	private NotificationManagerCompat notificationManagerCompat;
	private NotificationManager notificationManager;

	TheoNotificationManager(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			this.notificationManagerCompat = NotificationManagerCompat.from(context);
		} else {
			notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationChannel channel = new NotificationChannel(
				CHANNEL_ID,
				CHANNEL_NAME,
				NotificationManager.IMPORTANCE_DEFAULT
			);
			channel.setDescription(CHANNEL_DESCRIPTION);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Used for both the progress and the status notification IDs.
	 */
	public void notify(int notificationId, Notification notification) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			notificationManagerCompat.notify(notificationId, notification);
		} else {
			notificationManager.notify(notificationId, notification);
		}
	}
}
