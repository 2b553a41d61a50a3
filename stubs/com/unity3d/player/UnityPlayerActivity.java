// Stand-in for the Unity engine's player activity: a plain Activity, so that the game's activity
// can extend it. The engine itself is not part of this project.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
