package com.raldara.assessment;

import android.app.Application;
import android.content.ContentProviderClient;
import android.provider.Settings;

import com.raldara.assessment.androidplugin.InitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the plug-in as Android does, under Robolectric as the host. */
public final class PluginHost {
    static final String AUTHORITY = "com.raldara.assessment.androidplugin.initprovider";

    /** Android creates InitProvider at process start; Robolectric does at the first use of its authority. */
    public static void startProvider() {
        Application application = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID; Robolectric gives none.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d");
        ContentProviderClient client = application.getContentResolver().acquireContentProviderClient(AUTHORITY);
        client.close();
    }

    /** Starts the plug-in, then LauncherActivity, created, started and resumed. */
    public static ActivityController<LauncherActivity> start() {
        startProvider();
        return Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    /** The provider's static instance outlives a test in Robolectric's sandbox: forget it. */
    public static void reset() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = InitProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** What UnityPlayer.UnitySendMessage was given, as the stand-in logs it. */
    public static List<String> sentToGame() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
