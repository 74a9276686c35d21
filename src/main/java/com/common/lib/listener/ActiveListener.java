package com.common.lib.listener;

/**
 * Result of the device activation request.
 */
public interface ActiveListener {
    void initSuccess();

    void initError();
}
