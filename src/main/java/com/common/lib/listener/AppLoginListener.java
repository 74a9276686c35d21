package com.common.lib.listener;

/**
 * Result of a login: the server's JSON on success, its code and message on failure.
 */
public interface AppLoginListener {
    void onLoginSuccess(String data, int code);

    void onLoginFailed(int code, String message);

    void onLogincancel();
}
