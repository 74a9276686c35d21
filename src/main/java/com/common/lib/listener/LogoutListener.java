package com.common.lib.listener;

/**
 * Result of a logout request.
 */
public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(String message);
}
