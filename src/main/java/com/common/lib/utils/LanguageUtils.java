package com.common.lib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.common.lib.Store;

import java.util.Locale;

public class LanguageUtils {

    /**
     * Applies the language stored by Store ("zh_CN", "en", "zh_TW", "ko_KR"...) to the context's
     * resources; does nothing when none is stored, so the system language stays.
     */
    public static void initLanguage(Context context) {
        String language = Store.getLanguageLocal(context);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        String[] parts = language.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The system language as language_COUNTRY, e.g. "en_US" (just the language when there is no
     * country).
     */
    public static String getCurrentLanguage() {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
