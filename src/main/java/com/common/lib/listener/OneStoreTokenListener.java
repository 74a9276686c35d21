package com.common.lib.listener;

/**
 * Result of the server's ONE store order token request.
 */
public interface OneStoreTokenListener {
    void onGetTokenSuccess(String data);

    void onGetTokenFailed(String message);
}
