/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): builds sign-in parameters. */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {

    public AccountAuthParamsHelper setId() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
