/*
 * A BaseCommonApi subclass that prepares Google auth and Naver login on the context given to its
 * constructor. Every overridden method forwards its arguments unchanged to the superclass, so
 * login behaviour is whatever BaseCommonApi provides.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.BaseCommonApi;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;

public class LoginApi extends BaseCommonApi {


    /**
     * Both initialisations run on construction, so the login flows are prepared before any login
     * method is called on this instance.
     */
    public LoginApi(Context context) {
        super.initGoogleAuth(context);
        super.initNaverLogin(context);

    }

    @Override
    public void initGoogleLogin(Context context) {
        super.initGoogleLogin(context);
    }

    @Override
    public void googleLogin(Activity activity) {
        super.googleLogin(activity);
    }

    @Override
    public void facebookLogin(Activity activity, FaceBookLoginListener faceBookLoginListener) {
        super.facebookLogin(activity, faceBookLoginListener);

    }

    @Override
    public void fbTokenSign(AppLoginListener listener, String channel) {
        super.fbTokenSign(listener, channel);
    }

    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        super.onFacebookResult(requestCode, resultCode, data);
    }

    @Override
    public void showFloatView(Context context) {
        super.showFloatView(context);

    }
}
