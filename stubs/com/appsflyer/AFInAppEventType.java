package com.appsflyer;

/**
 * Stand-in for AppsFlyer's event names (com.appsflyer.AFInAppEventType).
 */
public interface AFInAppEventType {

    String TUTORIAL_COMPLETION = "af_tutorial_completion";
    String LEVEL_ACHIEVED = "af_level_achieved";
    String PURCHASE = "af_purchase";
}
