/*
 * Content provider used as a startup hook. When the platform creates it with the Application
 * context, it builds the five lifecycle units, registers each one for activity callbacks, and
 * publishes itself through a static instance that UnityApi reads. If the context is anything else,
 * the instance and unit fields stay null. Its data methods serve nothing.
 */
package com.raldara.assessment.androidplugin;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class InitProvider extends ContentProvider {
    public MelodiQFacebookWrapper melodiQFacebookWrapper;
    public MelodiQAudioManager melodiQAudioManager;
    public MelodiQPermissionHelper melodiQPermissionHelper;
    public MelodiQUtilsProvider melodiQUtilsProvider;
    public MelodiQNotificationsManager melodiQNotificationsManager;
    public Application application = null;


    /**
     * Set only in onCreate, and only when the context is the Application; UnityApi checks it for
     * null to tell whether the units exist.
     */
    private static InitProvider instance;

    public static InitProvider getInstance() {
        return instance;
    }

    @Override
    public boolean onCreate() {
        Context ctx = this.getContext();
        if (ctx instanceof Application) {
            instance = this;

            application = (Application) ctx;
            melodiQFacebookWrapper = new MelodiQFacebookWrapper(application);
            melodiQAudioManager = new MelodiQAudioManager(application);
            melodiQPermissionHelper = new MelodiQPermissionHelper(application);
            melodiQUtilsProvider = new MelodiQUtilsProvider(application);
            melodiQNotificationsManager = new MelodiQNotificationsManager(application);

            // Callbacks run in registration order, so each unit sees every activity event in the
            // order listed here.
            application.registerActivityLifecycleCallbacks(melodiQFacebookWrapper);
            application.registerActivityLifecycleCallbacks(melodiQAudioManager);
            application.registerActivityLifecycleCallbacks(melodiQPermissionHelper);
            application.registerActivityLifecycleCallbacks(melodiQUtilsProvider);
            application.registerActivityLifecycleCallbacks(melodiQNotificationsManager);
        }
        // Returning false reports that the provider did not load; the units and the instance are
        // kept either way.
        return false;
    }

    /**
     * No data is served: every query, type lookup, insert, delete and update answers null or zero.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
