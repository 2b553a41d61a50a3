/*
 * Checks three helpers reached through a started plug-in: the install date of any package, the
 * Google user id sent to the game, and the device id built from ANDROID_ID. PluginHost.start sets
 * ANDROID_ID to "5a1b2c3d" before the provider runs, and the padded value in the last test comes
 * from that.
 */
package com.raldara.assessment.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.raldara.assessment.LauncherActivity;
import com.raldara.assessment.PluginHost;
import com.raldara.assessment.androidplugin.security.UGLicenseChecker;
import com.raldara.assessment.androidplugin.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private LauncherActivity activity;

    @Before
    public void start() {
        activity = PluginHost.start().get();
    }

    @Test
    public void installDateIsFirstInstallInSecondsOrNowWhenUnknown() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // firstInstallTime is in milliseconds and the API gives whole seconds, so
        // 1,600,000,000,123 becomes 1,600,000,000 with the 123 ms dropped.
        game.firstInstallTime = 1_600_000_000_123L;
        shadowOf(activity.getPackageManager()).installPackage(game);
        assertEquals(1_600_000_000L, UnityApi.getInstallDate("com.example.game"));

        long now = System.currentTimeMillis() / 1000;
        // An unknown package gives the current time in seconds; one second of slack covers a tick
        // between the two reads.
        assertTrue(Math.abs(UnityApi.getInstallDate("com.example.missing") - now) <= 1);
    }

    @Test
    public void googleUserIdIsSentToTheGame() {
        // Nothing is stored yet, but the game still gets a message, with empty text.
        UnityApi.retrievegoogleUserId("GameManager", "OnGoogleUserId");
        // Storing the id under UGLicenseChecker's key in the "UGLicense" preferences between the
        // two calls makes the second message carry it.
        activity.getSharedPreferences("UGLicense", 0).edit()
                .putString(UGLicenseChecker.GOOGLE_USER_ID_EVENT_LOG, "g-4711").commit();
        UnityApi.retrievegoogleUserId("GameManager", "OnGoogleUserId");

        assertEquals(Arrays.asList("UnitySendMessage(GameManager, OnGoogleUserId, )",
                "UnitySendMessage(GameManager, OnGoogleUserId, g-4711)"), PluginHost.sentToGame());
    }

    @Test
    public void deviceIdIsAndroidIdPaddedTo16() {
        // Shorter ids are left-padded with zeros to 16 characters, so "5a1b2c3d" gets 8 zeros. The
        // 18-character id below comes back unchanged, not cut.
        assertEquals("000000005a1b2c3d", AppUtils.getDeviceId());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef01");
        assertEquals("0123456789abcdef01", AppUtils.getDeviceId());
    }
}
