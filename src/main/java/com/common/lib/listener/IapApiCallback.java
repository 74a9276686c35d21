package com.common.lib.listener;

/**
 * Result of a Huawei IAP request.
 */
public interface IapApiCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
