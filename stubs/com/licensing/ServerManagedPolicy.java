// Stand-in for the licence client's policy. The licence server whose answers it would keep can't
// be reached here, so it keeps nothing.
package com.licensing;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldara.assessment.androidplugin.security.Obfuscator;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator, SharedPreferences preferences) {
    }
}
