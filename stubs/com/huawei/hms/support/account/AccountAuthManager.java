/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): the sign-in entry point. */
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {

    /**
     * Ignores params; in HMS they set what sign-in requests.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }
}
