package com.common.lib.listener;

/**
 * Result of the role info report.
 */
public interface SubmitRoleinfoListener {
    void submitRoleinfoSuccess();

    void submitRoleinfoerror();
}
