package com.common.lib;

import android.content.Context;

import com.common.lib.utils.SharedPreferenceUtil;

/**
 * The language the user chose in the SDK ("zh_CN", "en", "zh_TW", or a system language such as
 * "ko_KR"); empty when none was chosen.
 */
public class Store {
    private static final String KEY_LANGUAGE = "language_local";

    public static String getLanguageLocal(Context context) {
        return (String) SharedPreferenceUtil.getPreference(context, KEY_LANGUAGE, "");
    }

    public static void setLanguageLocal(Context context, String language) {
        SharedPreferenceUtil.savePreference(context, KEY_LANGUAGE, language);
    }
}
