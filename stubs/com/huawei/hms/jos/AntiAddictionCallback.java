/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): the service's anti-addiction exit request. */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
