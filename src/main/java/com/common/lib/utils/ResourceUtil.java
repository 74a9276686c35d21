package com.common.lib.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when there is no such resource.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return CommonTool.getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return CommonTool.getResourceId(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return CommonTool.getResourceId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return CommonTool.getResourceId(context, name, "string");
    }
}
