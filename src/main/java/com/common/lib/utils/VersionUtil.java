package com.common.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("VersionUtil", e.getMessage());
            return "";
        }
    }
}
