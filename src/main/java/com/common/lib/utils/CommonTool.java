package com.common.lib.utils;

import android.content.Context;

public class CommonTool {

    /**
     * The id of the resource of that name and type ("layout", "id", "anim"...) in the app's
     * package; 0 when there is none.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
