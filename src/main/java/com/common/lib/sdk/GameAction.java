package com.common.lib.sdk;

/**
 * The game moments that BaseCommonApi.submitUserInfo reports.
 */
public enum GameAction {
    CREATE_ROLE,
    ENTER_SERVER,
    TUTORIAL_COMPLETION,
    EVENT_2_DAYS_LOGIN,
    EVENT_3_DAYS_LOGIN,
    EVENT_7_DAYS_LOGIN,
    EVENT_15_DAYS_LOGIN,
    EVENT_30_DAYS_LOGIN
}
