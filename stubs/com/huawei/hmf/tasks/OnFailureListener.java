package com.huawei.hmf.tasks;

/**
 * Stand-in for HMS's failure listener (com.huawei.hmf.tasks.OnFailureListener).
 */
public interface OnFailureListener {

    void onFailure(Exception e);
}
