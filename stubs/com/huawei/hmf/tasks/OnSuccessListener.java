package com.huawei.hmf.tasks;

/**
 * Stand-in for HMS's success listener (com.huawei.hmf.tasks.OnSuccessListener).
 */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
