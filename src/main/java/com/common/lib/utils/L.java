/*
 * Logs through android.util.Log under a default tag or a given one. One static switch silences
 * every level at once.
 */
package com.common.lib.utils;

import android.util.Log;

/**
 * SDK logging, on unless saveConfigParams turns it off (manifest meta-data SHOW_LOG = 0).
 */
public class L {
    private static final String TAG = "SDK";
    /**
     * Logging stays on until setProLog(false), so anything logged before the config is read is
     * always written.
     */
    private static boolean proLog = true;

    public static void setProLog(boolean showLog) {
        proLog = showLog;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (proLog) {
            // String.valueOf turns a null message into "null", because Log with a null message
            // throws NullPointerException.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (proLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (proLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
