/* Stand-in for HMS (not served by any registry here; billing is not rebuilt): reads a billing screen's result code. */
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.standin.HmsScreen;

public class IapClientHelper {

    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? HmsScreen.ORDER_STATE_FAILED : data.getIntExtra(HmsScreen.EXTRA_RETURN_CODE, HmsScreen.ORDER_STATE_FAILED);
    }
}
