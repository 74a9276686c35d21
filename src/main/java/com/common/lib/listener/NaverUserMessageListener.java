package com.common.lib.listener;

/**
 * Result of the Naver profile request: the profile JSON, or a failure.
 */
public interface NaverUserMessageListener {
    void onGetMessageSuccess(String message);

    void onGetMessageFail();
}
