/*
 * Lifecycle unit that is built and registered at startup, but all of its hooks are empty, so the
 * events it receives cause no action.
 */
package com.raldara.assessment.androidplugin;

import android.app.Application;

public class MelodiQFacebookWrapper extends BaseLifecycleUnit {

    public MelodiQFacebookWrapper(final Application application) {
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
}
