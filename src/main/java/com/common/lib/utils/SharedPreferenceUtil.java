/*
 * Reads and writes the SDK's values in one private preferences file. Whether a value is stored as
 * int, long, boolean or float is chosen by checking its runtime type, and every other type is
 * stored as a String. Remembered accounts are kept as one fastjson array string under a key.
 * Writes use apply, so they return before reaching disk.
 */
package com.common.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.common.lib.entity.SelectPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's stored values, in one preferences file. The type of a value (String, Integer, Long,
 * Boolean or Float) is the type of the value or default given.
 */
public class SharedPreferenceUtil {
    /**
     * Every method uses this file, so the keys of all callers share one namespace.
     */
    private static final String FILE_NAME = "common_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type goes in as its toString: the Double 1.5 is stored as the String "1.5"
            // and must be read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to memory at once and to disk in the background, so a read right after this
        // already sees the value.
        editor.apply();
    }

    /**
     * The default must have the same type the value was saved with, because SharedPreferences
     * throws ClassCastException when, for example, an int is read with a String default.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default also ends up here, so the value is read as a String.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * The remembered accounts stored under key, newest first; empty when there are none.
     */
    public static List<SelectPhone> getSelectBean(Context context, String key) {
        List<SelectPhone> list = null;
        try {
            // A missing key is read as "", and if parsing gives null or fails, an empty list is
            // returned instead.
            list = JSON.parseArray(preferences(context).getString(key, ""), SelectPhone.class);
        } catch (RuntimeException e) {
            L.e("getSelectBean", e.getMessage());
        }
        return list == null ? new ArrayList<SelectPhone>() : list;
    }

    public static void putSelectBean(Context context, List<SelectPhone> list, String key) {
        // Replaces the whole stored list at once, so callers must write back the full list, not
        // only the changed items.
        preferences(context).edit().putString(key, JSON.toJSONString(list)).apply();
    }
}
