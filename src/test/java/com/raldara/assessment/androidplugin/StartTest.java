/*
 * Checks what happens before, at and after the plug-in starts. Each test first clears
 * InitProvider's static instance through PluginHost.reset, so a test can begin with no provider at
 * all. It then builds LauncherActivity with or without PluginHost.start and drives lifecycle and
 * headset events. AudioTest shares plugHeadset: it sends a sticky headset broadcast and drains the
 * main looper so receivers have run before the next assertion.
 */
package com.raldara.assessment.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raldara.assessment.LauncherActivity;
import com.raldara.assessment.PluginHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void forgetEarlierStart() throws ReflectiveOperationException {
        // Without this, the instance from an earlier test in the same sandbox would make calls
        // look started.
        PluginHost.reset();
    }

    /** Android sends the headset plug broadcast as a sticky one. */
    static void plugHeadset(int state) {
        // Only the state varies, 1 for plugged and 0 for unplugged; microphone 1 says the headset
        // has a mic.
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", 1);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(plug);
        // Broadcasts are queued on the main looper, so without idle the receivers would not have
        // run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guardedCallsGiveDefaultsBeforeInitProvider() {
        // The activity starts without PluginHost.start, so the provider never ran and UnityApi has
        // to give fallback values instead of failing.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertTrue(UnityApi.isUsingBuiltInSpeakers());
        assertTrue(UnityApi.isUsingBuiltInMicrophone());
        assertEquals(0f, UnityApi.getVolumeLevel(), 0f);
        // Before start the fallbacks are 44100 Hz and a 1024 buffer. The two permission calls
        // below only have to return without throwing.
        assertEquals(44100, UnityApi.getDefaultSampleRate());
        assertEquals(1024, UnityApi.getDefaultBufferSize());
        assertEquals(1, UnityApi.getMicPermissionState());
        UnityApi.requestMicPermission();
        UnityApi.showAppSettingsPage();
    }

    @Test
    public void startRegistersTheUnitsOnLauncherActivity() {
        LauncherActivity activity = PluginHost.start().get();
        activity.printDebugLog();
        // onCreate is logged at index 0, before printDebugLog at index 1, so the activity ran its
        // normal create path first.
        assertEquals("onCreate", ShadowLog.getLogsForTag("LauncherActivity").get(0).msg);
        assertEquals("printDebugLog", ShadowLog.getLogsForTag("LauncherActivity").get(1).msg);

        plugHeadset(1);
        assertFalse(UnityApi.isUsingBuiltInSpeakers());
    }

    @Test
    public void jobsKeepWorkingAfterLauncherActivityIsCreatedAgain() {
        ActivityController<LauncherActivity> first = PluginHost.start();
        String packageName = first.get().getPackageName();
        long installDate = UnityApi.getInstallDate(packageName);
        // The first activity is fully destroyed before a second one exists. The install date, the
        // reminder and headset tracking must work in the new activity afterwards.
        first.pause().stop().destroy();

        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(installDate, UnityApi.getInstallDate(packageName));
        UnityApi.ScheduleReminderNotification(9, 0, "a", "b");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        plugHeadset(1);
        assertFalse(UnityApi.isUsingBuiltInSpeakers());
    }

    @Test
    public void aRelaunchFromTheReminderTracksTheNewLauncherActivity() {
        ActivityController<LauncherActivity> first = PluginHost.start();
        // FLAG_ACTIVITY_CLEAR_TASK finishes the old activity; the new one is created before the
        // old one stops.
        first.get().finish();
        // The old activity's stop and destroy come after the new one is resumed. The headset check
        // below shows that tracking still follows the new activity after they run.
        first.pause();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        first.stop().destroy();
        plugHeadset(1);
        assertFalse(UnityApi.isUsingBuiltInSpeakers());
    }
}
