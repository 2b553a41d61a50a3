/*
 * Utility calls for Unity. One returns a package's first install time in seconds. The other runs
 * an asynchronous user ID lookup through UGLicenseChecker and sends the result back as a Unity
 * message on the UI thread. The lifecycle hooks are empty.
 */
package com.raldara.assessment.androidplugin;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.raldara.assessment.androidplugin.security.UGLicenseChecker;
import com.unity3d.player.UnityPlayer;

public class MelodiQUtilsProvider extends BaseLifecycleUnit {

    MelodiQUtilsProvider(Application application) {
        super(application);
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

    /**
     * Milliseconds are divided by 1000 with truncation, so 1,234,567 ms gives 1,234. If the
     * package is not found, the current time is used instead.
     */
    public long getInstallDate(String packageName) {
        long firstInstallTime = System.currentTimeMillis();
        try {
            firstInstallTime = application.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime / 1000;
    }

    public void retrievegoogleUserId(final String gameObjectName, final String callbackMethodName) {
        final UGLicenseChecker ugLicenseChecker = new UGLicenseChecker(topActivity);
        ugLicenseChecker.checkLicense(new UGLicenseChecker.OnLicenseCallback() {
            @Override
            public void onReady(final String userId) {
                // If the tracked activity was destroyed before the callback arrives, nothing is
                // sent.
                if(topActivity == null) return;
                ugLicenseChecker.release();
                topActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty ID is sent as an empty string.
                        UnityPlayer.UnitySendMessage(gameObjectName, callbackMethodName, TextUtils.isEmpty(userId)?"":userId);
                    }
                });
            }
        });
    }
}
