package com.common.lib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Facts about this device and install for the requests.
 */
public class DeviceUtil {
    private static final String KEY_GUID = "device_guid";

    /**
     * The device's brand (Build.BRAND); saveConfigParams stores it as device_brand.
     */
    public static String getOsName() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * An id made once for this install and kept in the preferences.
     */
    public static String getGUID(Context context) {
        String guid = (String) SharedPreferenceUtil.getPreference(context, KEY_GUID, "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            SharedPreferenceUtil.savePreference(context, KEY_GUID, guid);
        }
        return guid;
    }
}
