package com.common.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.common.lib.R;

/**
 * Short toasts for the SDK screens.
 */
public class ToastUtil {

    /**
     * Tells the user the request did not get through and to check the network.
     */
    public static void showNetwork(Context context) {
        Toast.makeText(context, R.string.please_check_net, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a message, typically the server's msg.
     */
    public static void showInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
