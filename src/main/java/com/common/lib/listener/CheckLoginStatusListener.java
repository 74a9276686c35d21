package com.common.lib.listener;

/**
 * Result of the server's login status check.
 */
public interface CheckLoginStatusListener {
    void onGetLoginStatusSuccess(String response);

    void onGetLoginStatusFailed(int code, String message);
}
