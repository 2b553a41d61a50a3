/*
 * Microphone permission checks and requests made against the tracked activity, plus a shortcut to
 * the app's system settings page. Every public method uses topActivity, so an activity must
 * already have been created. getMicPermissionState combines the grant state, the rationale flag
 * and one stored preference into a single code for Unity.
 */
package com.raldara.assessment.androidplugin;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MelodiQPermissionHelper extends BaseLifecycleUnit {

    public MelodiQPermissionHelper(Application application) {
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
     * Opens the app details screen, where a permission can still be granted after it was
     * permanently denied. NEW_TASK gives that screen its own task.
     */
    public void showAppSettingsPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", topActivity.getApplication().getPackageName(), null);
        intent.setData(uri);
        topActivity.startActivity(intent);
    }

    /**
     * Codes: 0 means granted. 2 means a rationale should be shown now, and the preference records
     * that it was. 1 means not granted and no rationale ever shown, as on a first ask. 3 means no
     * rationale now but one was shown before, as after a permanent denial.
     */
    public int getMicPermissionState() {
        if (checkForMicPermission())
            return 0;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(topActivity);
        boolean explanationShown = preferences.getBoolean("mic_permission_explanation_shown", false);

        if (needShowMicPermissionExplanation()) {
            preferences.edit().putBoolean("mic_permission_explanation_shown", true).apply();

            return 2;
        }

        if (!explanationShown)
            return 1;

        return 3;
    }

    //Microphone permission
    public boolean checkForMicPermission() {
        return checkForPermission(Manifest.permission.RECORD_AUDIO);
    }

    public boolean needShowMicPermissionExplanation() {
        return needShowExplanation(Manifest.permission.RECORD_AUDIO);
    }

    public void requestMicPermission() {
        requestPermission(Manifest.permission.RECORD_AUDIO);
    }


    // Generic permission helpers
    private boolean checkForPermission(String permission) {
        return ContextCompat.checkSelfPermission(topActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission) {
        // Request code 1024 identifies this request in the activity's permission result callback.
        ActivityCompat.requestPermissions(topActivity, new String[]{permission}, 1024);
    }

    //Explanation permissions check
    private boolean needShowExplanation(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(topActivity, permission);
    }
}
