/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): reads the sign-in screen's result. */
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.standin.HmsScreen;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        int status = data.getIntExtra(HmsScreen.EXTRA_STATUS, HmsScreen.SIGN_IN_CANCELLED);
        if (status == 0) {
            return Task.success(new AuthHuaweiId());
        }
        return Task.failure(new ApiException(new Status(status, "sign-in failed", null)));
    }
}
