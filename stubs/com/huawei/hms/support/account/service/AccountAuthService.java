/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): the sign-in service: its sign-in
   screen is HmsScreen's. */
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.standin.HmsScreen;

public class AccountAuthService {

    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return HmsScreen.intent(activity, HmsScreen.PAGE_SIGN_IN);
    }

    /**
     * Clears nothing here, unlike HMS, where it signs the account out.
     */
    public Task<Void> signOut() {
        return Task.success(null);
    }
}
