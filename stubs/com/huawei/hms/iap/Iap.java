/* Stand-in for HMS (not served by any registry here; billing is not rebuilt): the billing entry point. */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
