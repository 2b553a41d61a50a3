/*
 * Checks UnityApi's microphone permission calls on a started LauncherActivity. The tests cover the
 * state code getMicPermissionState derives from grant and rationale, the request it sends and the
 * settings page it opens. Robolectric's package manager and activity shadows supply the user's
 * answers and record the request and the started intent.
 */
package com.raldara.assessment.androidplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.raldara.assessment.LauncherActivity;
import com.raldara.assessment.PluginHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private LauncherActivity activity;

    @Before
    public void start() {
        activity = PluginHost.start().get();
    }

    @Test
    public void micPermissionStateFollowsRationaleAndGrant() {
        // The codes seen here are 1 before any rationale, 2 while a rationale should be shown, 3
        // once a rationale was shown and is no longer asked for, and 0 when the permission is
        // granted.
        assertEquals(1, UnityApi.getMicPermissionState());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        assertEquals(2, UnityApi.getMicPermissionState());
        // The preference written while returning 2 is the only change between the 1 at the start
        // and the 3 below.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("mic_permission_explanation_shown", false));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        assertEquals(3, UnityApi.getMicPermissionState());

        // A grant comes first: the code is 0 even after an explanation was recorded.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, UnityApi.getMicPermissionState());
    }

    @Test
    public void requestMicPermissionAsksForRecordAudioWithCode1024() {
        UnityApi.requestMicPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity's permission result arrives under this same code, so a result handler has
        // to match 1024.
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
    }

    @Test
    public void showAppSettingsPageOpensThisAppsDetails() {
        UnityApi.showAppSettingsPage();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The "package" URI with this app's name opens the details screen for this app only.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), started.getData());
    }
}
