package com.adjust.sdk;

/**
 * Stand-in for Adjust's device id callback (com.adjust.sdk.OnDeviceIdsRead).
 */
public interface OnDeviceIdsRead {

    void onGoogleAdIdRead(String googleAdId);
}
