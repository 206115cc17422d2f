/* Stand-in for HMS (not served by any registry here; sign-in and billing are not rebuilt): a task's success listener. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
