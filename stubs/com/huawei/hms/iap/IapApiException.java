/* Stand-in for HMS (not served by any registry here; sign-in and billing are not rebuilt): a failed billing call. */
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {

    public IapApiException(Status status) {
        super(status);
    }
}
