/*
 * Converts dp to pixels, reads the screen size and fetches inflated views, strings, drawables and
 * colors by resource id for the SDK's own views.
 */
package com.common.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Screen sizes, units and resources for the SDK views.
 */
public class AppUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds rather than truncates: with density 2.75, 10dp gives 27.5 + 0.5 =
        // 28.0, so the result is 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static View inflate(Context context, int layoutId) {
        // Inflating with no parent ignores the layout_ attributes on the layout's root, so the
        // caller must supply layout params when it adds the view.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Context.getDrawable(int) needs API 21 and Context.getColor(int) below needs API 23;
        // older devices lack these methods.
        return context.getDrawable(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
