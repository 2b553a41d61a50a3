// Stand-in for the licence client's callback interface: the answers a licence check can give.
package com.licensing;

public interface LicenseCheckerCallback {
    enum ApplicationErrorCode {
    }

    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);
}
