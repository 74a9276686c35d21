/*
 * Declares the operations a game-side SDK object exposes, grouped by concern: setup and teardown,
 * third-party sign-in with Facebook, Google and Naver, payment through Google, web or Huawei
 * flows, reporting of user, role, level and payment data, and the floating account view. Sign-in
 * results are reported through an AppLoginListener, payments through an OnPayListener, and role or
 * server reporting through their own listeners. The nested AbsBaseApi adds login, registration and
 * logout, and BaseChildApi implements it while extending BaseCommonApi.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.RoleInfo;
import com.common.lib.entity.ServiceInfo;
import com.common.lib.listener.ActiveListener;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.NaverLoginListener;
import com.common.lib.listener.OnPayListener;
import com.common.lib.listener.ServiceLoginListener;
import com.common.lib.listener.SubmitRoleinfoListener;
import com.common.lib.sdk.GameAction;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * 基类接口
 * {@link BaseCommonApi}
 * {@link com.landenia.sdk.BaseChildApi}
 */
public interface BaseApi {

    void initData(Context context);

    void setOnFloatAccountChangeListener(FloatAccountChangeListner floatAccountChangeListner);

    void facebookLogout();

    void facebookLogin(Activity activity, FaceBookLoginListener loginListener);

    void initGoogleLogin(Context context);

    void initNaverLogin(Context context);

    void naverLogin(Activity activity,NaverLoginListener naverLoginListener);

    void naverLogout();

    void checkIsLogin(Context context, AppLoginListener appLoginListener);

    void initGooglePay(Context context, String productId);

    void googlePay(Context context, String productId);

    void checkGoogleOrder(final String orderid, String productID, CosumerData cosumerData, ProductData data, OnPayListener payListener);

    void queryGoods(Context context);

    void consumeGoods(Context context, String TransactionReceipt, String productID, String purchaseToken, CosumerData cosumerData, ProductData productData, OnPayListener onPayListener);

    void googleLogout();

    void googleLogin(Activity activity);

    void destroySDK();

    /**
     * Each of the five methods from here to firebaseAuthWithGoogle takes an AppLoginListener and a
     * logintype string. They differ in the credential passed: nothing for fbTokenSign, a
     * GoogleSignInAccount for tokenSign and firebaseAuthWithGoogle, a Naver user message and
     * access token, or a Facebook AccessToken.
     */
    void fbTokenSign(AppLoginListener appLoginListener, String logintype);

    void tokenSign(GoogleSignInAccount account, AppLoginListener appLoginListener, String logintype);

    void naverTokenSign(String userMessage, String accessToken, AppLoginListener appLoginListener, String logintype);

    void handleFacebookAccessToken(AccessToken token, AppLoginListener appLoginListener, String logintype);

    void firebaseAuthWithGoogle(GoogleSignInAccount acct, AppLoginListener appLoginListener, String logintype);

    /**
     * Takes the raw requestCode, resultCode and Intent of an activity result, so a host activity
     * has to forward its results here for the Facebook flow.
     */
    void onFacebookResult(int requestCode, int resultCode, Intent data);

    void sdkLogin(Activity activity);

    void sdkRegister(Activity activity);

    void sdkPay(Activity activity, String productId, CosumerData cosumerData);

    void webPay(Activity activity, CosumerData cosumerData);

    void emailVerify(Activity activity);

    void exit(Activity activity);

    void submitUserInfo(Context context, GameAction gameAction, CosumerData cosumerData);

    void submitPayInfo(Context context, ProductData data);

    void sdkhuaweipay(Activity activity, String productId, CosumerData cosumerData);

    void SeriveInfo(Context context, ServiceInfo serviceInfo, ServiceLoginListener serviceLoginListener);

    void submitRoleInfo(Context context, RoleInfo roleInfo, SubmitRoleinfoListener submitRoleinfoListener);

    /**
     * Two overloads: one also carries an adId string, the other takes only the listener;
     * BaseChildApi forwards each unchanged to BaseCommonApi.
     */
    void active(String adId, ActiveListener listener);

    void active(ActiveListener listener);

    void submitUserLevel(Context context, CosumerData cosumerData, int level);

    void showFloatView(Context context);

    void hideFloatView(Context context);

    interface AbsBaseApi {
        void useLogin();

        void userRegister();

        void logout(LogoutListener logoutListener);
    }
}
