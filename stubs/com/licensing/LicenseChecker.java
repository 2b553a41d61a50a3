// Stand-in for the licence client: the licence server can't be had here, so every check is
// refused.
package com.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow();
    }

    public void onDestroy() {
    }
}
