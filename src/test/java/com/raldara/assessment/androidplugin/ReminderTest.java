/*
 * Checks the daily reminder. UnityApi.ScheduleReminderNotification turns an hour and minute into
 * an elapsed-realtime wakeup alarm. Firing that alarm posts the notification and sets the next
 * alarm a day later, and cancel removes the posted notification. Delays are measured from
 * SystemClock.elapsedRealtime read just before each call. The alarm's PendingIntent is sent by
 * hand, then the main looper is drained so the broadcast is handled.
 */
package com.raldara.assessment.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.raldara.assessment.LauncherActivity;
import com.raldara.assessment.PluginHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void start() throws InterruptedException {
        PluginHost.start();
        Application application = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder reads the real clock: keep the test's minute and the code's minute the same.
        long intoMinute = System.currentTimeMillis() % 60_000;
        // In the last 2 s of a minute the test waits for the next one: at 58.5 s it sleeps 1.5 s.
        // That way the Calendar in scheduleIn and the plug-in's own clock read fall in the same
        // minute.
        if (intoMinute > 58_000) {
            Thread.sleep(60_000 - intoMinute);
        }
    }

    /** Schedules the reminder at now plus the given minutes, and gives its alarm's delay. */
    private ShadowAlarmManager.ScheduledAlarm scheduleIn(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        // Reading the clock before the call lets triggerAtTime minus start give the delay the code
        // chose, not an absolute time.
        long start = SystemClock.elapsedRealtime();
        UnityApi.ScheduleReminderNotification(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                "Practice time", "Your lesson is waiting");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The copy carries the delay in place of the trigger time; its last argument is left null.
        return new ShadowAlarmManager.ScheduledAlarm(alarm.type, alarm.triggerAtTime - start, alarm.operation, null);
    }

    @Test
    public void reminderIsSetForTheNextSuchTimeAndPostedDaily() throws Exception {
        // The current minute counts as already passed, so the delay is a full day, 86,400,000 ms,
        // not 0. One minute ago gives a day less a minute, 86,340,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), scheduleIn(0).triggerAtTime);
        assertEquals(TimeUnit.DAYS.toMillis(1) - TimeUnit.MINUTES.toMillis(1), scheduleIn(-1).triggerAtTime);
        ShadowAlarmManager.ScheduledAlarm inHalfAnHour = scheduleIn(30);
        // Thirty minutes ahead gives 1,800,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(30), inHalfAnHour.triggerAtTime);

        long firedAt = SystemClock.elapsedRealtime();
        // PendingIntent.send queues the broadcast; idle then runs the receiver on the main looper.
        inHalfAnHour.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf(notifications).getNotification(MelodiQNotificationsManager.NOTIFICATION_ID_REMINDER);
        assertEquals("Practice time", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your lesson is waiting", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MelodiQNotificationsManager.CHANNEL_ID_REMINDERS, posted.getChannelId());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Handling the alarm sets it again one day after the moment it fired, which is what makes
        // the reminder daily.
        ShadowAlarmManager.ScheduledAlarm again = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, again.type);
        assertEquals(firedAt + TimeUnit.DAYS.toMillis(1), again.triggerAtTime);
    }

    @Test
    public void cancelRemovesThePostedReminder() throws Exception {
        // The reminder is posted first, so cancel has a shown notification to remove.
        scheduleIn(30).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());

        UnityApi.CancelReminderNotification();
        // Cancel also removes a notification that is already shown.
        assertNull(shadowOf(notifications).getNotification(MelodiQNotificationsManager.NOTIFICATION_ID_REMINDER));
    }
}
