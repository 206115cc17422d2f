/* Stand-in for HMS (not served by any registry here; sign-in and billing are not rebuilt): a task's listener for either outcome. */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
