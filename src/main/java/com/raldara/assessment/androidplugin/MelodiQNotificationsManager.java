/*
 * Schedules one reminder for the next occurrence of a given local time. It creates a
 * high-importance channel on API 26 and later, builds a notification whose tap opens
 * LauncherActivity, and sets a one-shot alarm. When the alarm fires, it sends a broadcast to
 * NotificationsBroadcastReceiver carrying that notification and its ID under the receiver's keys.
 * Cancelling removes a posted notification that has the reminder ID. The lifecycle hooks are
 * empty.
 */
package com.raldara.assessment.androidplugin;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.raldara.assessment.LauncherActivity;
import com.raldara.assessment.androidplugin.receiver.NotificationsBroadcastReceiver;

import java.util.Calendar;

public class MelodiQNotificationsManager extends BaseLifecycleUnit {
    /**
     * The single reminder ID. It serves as the notification ID and as the request code of both
     * pending intents, so a new schedule takes the place of the previous one.
     */
    public final static int NOTIFICATION_ID_REMINDER = 1;
    public static final String CHANNEL_ID_REMINDERS = "Reminder_Notifications_Channel";

    public MelodiQNotificationsManager(Application application) {
        super(application);
        createNotificationChannel();
    }

    // Create the NotificationChannel, for new builds
    private void createNotificationChannel() {
        // Channels exist only from API 26; earlier versions rely on the priority set on the
        // builder.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        CharSequence name = "Reminder Notifications";
        String description = "Used for user reminders";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_REMINDERS, name, importance);
        channel.setDescription(description);

        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void scheduleNotification(Context context
                                      , long delay, int notificationId
                                      , String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_REMINDERS)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Intent intent = new Intent(context, LauncherActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // makes the tap relaunch on a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();

        Intent notificationIntent = new Intent(context
                , NotificationsBroadcastReceiver.class);
        notificationIntent.putExtra(NotificationsBroadcastReceiver.NOTIFICATION_ID
                , notificationId);
        notificationIntent.putExtra(NotificationsBroadcastReceiver.NOTIFICATION, notification);

        // CANCEL_CURRENT invalidates any earlier intent with the same request code and target, so
        // the extras of the newest reminder are the ones used.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context
                , notificationId
                , notificationIntent
                , PendingIntent.FLAG_CANCEL_CURRENT);

        // Elapsed realtime counts from boot, including sleep, so wall-clock changes do not shift
        // the alarm, and the wakeup type wakes the device when it is due. From API 19, set may be
        // deferred by the system.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    public void scheduleReminderNotification(int hourOfDay
                                        , int minute
                                        , String title
                                        , String text) {

        // Seconds and milliseconds are cleared so the delay comes out in whole minutes.
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);

        Calendar reminderTime = Calendar.getInstance();
        reminderTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        reminderTime.set(Calendar.MINUTE, minute);
        reminderTime.set(Calendar.SECOND, 0);
        reminderTime.set(Calendar.MILLISECOND, 0);
        // A time already reached today moves to tomorrow. At 14:30, hour 9 and minute 0 give
        // tomorrow at 09:00, a delay of 66,600,000 ms (18.5 hours). 14:30 itself also moves a day
        // ahead.
        if(reminderTime.getTimeInMillis() <= currentTime.getTimeInMillis()) {
            reminderTime.add(Calendar.DAY_OF_MONTH, 1);
        }
        Log.i("REMINDER MELODIQ", "SET REMINDER AT " + reminderTime.getTime().toString());

        long delay = reminderTime.getTimeInMillis() - currentTime.getTimeInMillis();

        scheduleNotification(application, delay, NOTIFICATION_ID_REMINDER
                , title, text);
    }

    /**
     * Removes only a posted notification with the reminder ID; the alarm set by
     * scheduleNotification is not touched.
     */
    public void cancelReminderNotification() {
        NotificationManager notificationManager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID_REMINDER);
        }
    }
    @Override
    void onCreated() {

    }

    @Override
    void onStarted() {

    }

    @Override
    void onResumed() {

    }

    @Override
    void onPaused() {

    }

    @Override
    void onStopped() {

    }

    @Override
    void onDestroyed() {

    }
}
