/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): the floating window (buoy); it keeps
   whether the window shows in HmsStandIn.floatWindowShown. */
package com.huawei.hms.jos.games;

import com.huawei.hms.standin.HmsStandIn;

public class BuoyClient {

    public void showFloatWindow() {
        HmsStandIn.floatWindowShown = true;
    }

    public void hideFloatWindow() {
        HmsStandIn.floatWindowShown = false;
    }
}
