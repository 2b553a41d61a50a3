/*
 * Unity's player activity, extended only to log its creation and to offer printDebugLog, which
 * writes one info line to the log.
 */
package com.raldara.assessment;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class LauncherActivity extends UnityPlayerActivity {
    private static final String TAG = "LauncherActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(TAG,"onCreate");
    }

    public void printDebugLog() {
        Log.i(TAG,"printDebugLog");
    }
}
