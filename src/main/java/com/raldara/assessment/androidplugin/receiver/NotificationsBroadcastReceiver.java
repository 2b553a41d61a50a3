package com.raldara.assessment.androidplugin.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.raldara.assessment.androidplugin.MelodiQNotificationsManager;

import java.util.concurrent.TimeUnit;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {
	public static String NOTIFICATION_ID = "notification_id";
	public static String NOTIFICATION = "notification";

	@Override
	public void onReceive(final Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (null == notificationManager) {
			return;
		}

		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		int id = intent.getIntExtra(NOTIFICATION_ID, MelodiQNotificationsManager.NOTIFICATION_ID_REMINDER);
		notificationManager.notify(id, notification);

		// Schedule the same notification again one day later
		Intent notificationIntent = new Intent(context,
				NotificationsBroadcastReceiver.class);

		notificationIntent.putExtra(NOTIFICATION_ID, id);
		notificationIntent.putExtra(NOTIFICATION, notification);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		long futureInMillis = SystemClock.elapsedRealtime()
				+ TimeUnit.DAYS.toMillis(1);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis,
				pendingIntent);
	}
}
