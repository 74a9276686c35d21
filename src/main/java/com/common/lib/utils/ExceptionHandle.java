/*
 * Logs a failed Huawei IAP call and shows its message to the user in a long toast.
 */
package com.common.lib.utils;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.hms.iap.IapApiException;

/**
 * Tells the user why a Huawei IAP request failed.
 */
public class ExceptionHandle {

    public static void handle(Activity activity, Exception e) {
        String message = e.getMessage();
        if (e instanceof IapApiException) {
            // Puts the IAP status code in front: status code 1 gives "IAP error 1: " followed by
            // the exception message.
            message = "IAP error " + ((IapApiException) e).getStatusCode() + ": " + message;
        }
        L.e("ExceptionHandle", message);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
