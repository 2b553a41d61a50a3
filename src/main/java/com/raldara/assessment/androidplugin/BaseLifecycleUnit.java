package com.raldara.assessment.androidplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the first activity created after registration and forwards only that activity's lifecycle
 * events to the subclass hooks.
 */
public abstract class BaseLifecycleUnit implements Application.ActivityLifecycleCallbacks {

    Application application = null;
    Activity topActivity = null;

    BaseLifecycleUnit(final Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only the first created activity is kept, or the one that replaces it while it finishes,
        // as a relaunch that clears the task does. Other activities still trigger onCreated, but
        // their other events are ignored.
        if(topActivity==null || topActivity.isFinishing())
            topActivity = activity;
        onCreated();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != topActivity) return;
        onStarted();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != topActivity) return;
        onResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != topActivity) return;
        onPaused();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != topActivity) return;
        onStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (activity != topActivity) return;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != topActivity) return;
        onDestroyed();
        // The tracked activity is cleared after the hook runs, so the next created activity becomes
        // the tracked one. The application stays: the units are built once per process.
        topActivity = null;
    }

    abstract void onCreated();
    abstract void onStarted();
    abstract void onResumed();
    abstract void onPaused();
    abstract void onStopped();
    abstract void onDestroyed();
}
