package com.common.lib.listener;

/**
 * Result of the role login report.
 */
public interface ServiceLoginListener {
    void serviceloginsucces();

    void serviceloginerror();
}
