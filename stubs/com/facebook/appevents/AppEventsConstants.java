/*
 * Defines only four of the SDK class's event-name constants.
 */
package com.facebook.appevents;

/**
 * Stand-in for the Facebook SDK's event names (com.facebook.appevents.AppEventsConstants).
 */
public class AppEventsConstants {

    public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";
    public static final String EVENT_NAME_TUTORIAL_COMPLETION = "fb_mobile_tutorial_completion";
    public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_level_achieved";
    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
}
