package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's callback manager (com.facebook.CallbackManager). The host passes
 * it every activity result; it handles the one of the stand-in login screen (REQUEST_CODE): with
 * RESULT_OK and the extras id, name and token it makes that account current and calls onSuccess,
 * RESULT_CANCELED is onCancel, anything else is onError.
 */
public class CallbackManager {

    /**
     * Request code of the stand-in login screen (LoginManager starts it with this code).
     */
    public static final int REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> callback;

    private CallbackManager() {
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.i("CallbackManager", "login cancelled");
            callback.onCancel();
            return true;
        }
        String id = data == null ? null : data.getStringExtra("id");
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            callback.onError(new FacebookException("login failed, result " + resultCode));
            return true;
        }
        AccessToken accessToken = new AccessToken(token, id);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(data.getStringExtra("name")));
        Log.i("CallbackManager", "logged in as " + id);
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
