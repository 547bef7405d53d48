/*
 * Posts and cancels status-bar notifications through the system NotificationManager, using static
 * methods only. A notification is identified by its tag and id together, so cancelNotification
 * must receive the same pair that showNotification posted with. cancelAll2 clears every
 * notification posted by this app.
 */
package com.bravirel.commons.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bravirel.commons.R;

public class NotificationHelper {

	public static void cancelAll2(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
	
	public static void cancelNotification(Context context, String tag, int notificationId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag, notificationId);
	}
	
    public static void showNotification(Context context, String tag, int icon, String title, String content, 
      int notificationId, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Tapping the notification fires the content intent and dismisses it.
        builder.setAutoCancel(true);
        // fall back to the default icon and the app name when none is given
        builder.setSmallIcon(icon == 0 ? R.drawable.ic_launcher : icon).setDefaults(3)
            .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
            .setContentText(content).setContentIntent(intent);
        // Posting again with the same tag and id replaces the earlier notification instead of
        // adding a second.
        manager.notify(tag, notificationId, builder.build());
    }
	
}
