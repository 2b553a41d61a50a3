/*
 * Drives the whole plug-in from a JUnit test the way the game would. PluginHost.start brings up
 * the provider and a resumed LauncherActivity, then each UnityApi call runs once and its result or
 * a fixed word is printed.
 */
package com.raldara.assessment;

import com.raldara.assessment.androidplugin.UnityApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity game's part. It starts the plug-in and LauncherActivity, calls each
 * UnityApi entry point once and prints what comes back. Run: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playTheGame() {
        // This is set before start, so log lines from startup, and the UnityPlayer lines that
        // carry messages to the game, are printed among the results.
        ShadowLog.stream = System.out;
        LauncherActivity activity = PluginHost.start().get();
        activity.printDebugLog();

        print("isUsingBuiltInSpeakers", UnityApi.isUsingBuiltInSpeakers());
        print("isUsingBuiltInMicrophone", UnityApi.isUsingBuiltInMicrophone());
        print("getVolumeLevel", UnityApi.getVolumeLevel());
        print("getDefaultSampleRate", UnityApi.getDefaultSampleRate());
        print("getDefaultBufferSize", UnityApi.getDefaultBufferSize());
        print("getMicPermissionState", UnityApi.getMicPermissionState());
        UnityApi.requestMicPermission();
        print("requestMicPermission", "asked");
        UnityApi.showAppSettingsPage();
        print("showAppSettingsPage", "opened");
        print("getInstallDate", UnityApi.getInstallDate(activity.getPackageName()));
        // This returns nothing; the id reaches GameManager.OnGoogleUserId through
        // UnitySendMessage, so only the log shows it.
        UnityApi.retrievegoogleUserId("GameManager", "OnGoogleUserId");
        print("retrievegoogleUserId", "sent");
        UnityApi.setIODeviceChangeCallback("GameManager", "OnIODeviceChanged");
        print("setIODeviceChangeCallback", "set");
        // The reminder is set for 9:00 local time, at the next such time.
        UnityApi.ScheduleReminderNotification(9, 0, "Practice time", "Your daily lesson is waiting");
        print("ScheduleReminderNotification", "scheduled");
        UnityApi.CancelReminderNotification();
        print("CancelReminderNotification", "cancelled");
    }

    private static void print(String call, Object result) {
        // This prints one line per call, such as "UnityApi.requestMicPermission -> asked".
        System.out.println("UnityApi." + call + " -> " + result);
    }
}
