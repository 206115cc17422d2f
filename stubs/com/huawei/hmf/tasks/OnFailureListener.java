/* Stand-in for HMS (not served by any registry here; sign-in and billing are not rebuilt): a task's failure listener. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
