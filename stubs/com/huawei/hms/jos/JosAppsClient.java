/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): init. It keeps the anti-addiction
   callback, and fails with HmsStandIn.nextInitFailure when that is set: once, or each time while
   HmsStandIn.initKeepsFailing. */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.standin.HmsStandIn;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {

    public Task<Void> init(AppParams appParams) {
        HmsStandIn.antiAddictionCallback = appParams.getAntiAddictionCallback();
        int failure = HmsStandIn.nextInitFailure;
        if (failure != 0) {
            if (!HmsStandIn.initKeepsFailing) {
                HmsStandIn.nextInitFailure = 0;
            }
            return Task.failure(new ApiException(new Status(failure, "init failed", null)));
        }
        return Task.success(null);
    }
}
