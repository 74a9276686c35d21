package com.common.lib.listener;

/**
 * Result of the server's order check.
 */
public interface OnPayListener {
    void onSuccess(String response);

    void onFailed(int code, String message);
}
