/*
 * Fetches this device's Firebase Cloud Messaging token without blocking the caller. When the token
 * arrives, it posts the token with the user's SDK token to the push-token path. Both the token
 * lookup and the upload only log their outcome; nothing is returned or retried.
 */
package com.common.lib.utils;

import android.content.Context;

import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

public class FirebaseUtil {
    private static final String TAG = "FirebaseUtil";

    /**
     * Gets this device's push token and reports it to the backend with the user's token.
     */
    public static void getFirebaseToken(Context context, final String userToken) {
        // The listener runs later, after the Firebase task completes, so getFirebaseToken itself
        // returns at once.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // When the token cannot be fetched, nothing is sent to the backend and there is no
                // retry.
                if (!task.isSuccessful()) {
                    L.e(TAG, "push token not available: " + task.getException());
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("token", userToken);
                params.put("push_token", task.getResult());
                // The callback only logs the response; a failed upload leaves the backend without
                // the push token until the method is called again.
                UrlHttpUtil.post(Constant.DATA_PUSH_TOKEN, params, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int code, String errorMessage) {
                        L.e(TAG, code + " " + errorMessage);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e(TAG, response);
                    }
                });
            }
        });
    }
}
