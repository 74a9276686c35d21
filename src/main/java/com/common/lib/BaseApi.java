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

    /**
     * Receives the context that implementations keep for later calls; BaseChildApi calls this from
     * its constructor.
     */
    void initData(Context appApplication);

    void setOnFloatAccountChangeListener(FloatAccountChangeListner floatAccountChangeListner);

    void facebookLogout();

    void facebookLogin(Activity activity, FaceBookLoginListener mLoginListener);

    void initGoogleLogin(Context context);

    void initNaverLogin(Context context);

    void naverLogin(Activity context,NaverLoginListener naverLoginListener);

    void naverLogout();

    /**
     * The login result is delivered through appLoginListener, not as a return value.
     */
    void checkIsLogin(Context context, AppLoginListener appLoginListener);

    void initGooglePay(Context context, String loadingkey);

    void googlePay(Context context, String loadingkey);

    void checkGoogleOrder(final String orderid, String productID, CosumerData cosumerData, ProductData data, OnPayListener payListener);

    void queryGoods(Context context);

    /**
     * Parameters are taken by position; BaseChildApi names the second and third ones skuid and
     * googletransactionid.
     */
    void consumeGoods(Context context, String TransactionReceipt, String productID, String purchaseToken, CosumerData cosumerData, ProductData productData, OnPayListener onPayListener);

    void googleLogout();

    void googleLogin(Activity activity);

    void destroySDK();

    /**
     * Each sign-in variant passes logintype through, so the server can tell which provider issued
     * the token.
     */
    void fbTokenSign(AppLoginListener appLoginListener, String logintype);

    void tokenSign(GoogleSignInAccount account, AppLoginListener appLoginListener, String logintype);

    void naverTokenSign(String accessToken, String rfToken, AppLoginListener appLoginListener, String logintype);

    void handleFacebookAccessToken(AccessToken token, AppLoginListener appLoginListener, String logintype);

    void firebaseAuthWithGoogle(GoogleSignInAccount acct, AppLoginListener appLoginListener, String logintype);

    void onFacebookResult(int requestCode, int resultCode, Intent data);

    void sdkLogin(Activity activity);

    void sdkRegister(Activity activitycontext);

    void sdkPay(Activity activity, String loadingkey, CosumerData cosumerData);

    void webPay(Activity activity, CosumerData cosumerData);

    void emailVerify(Activity activity);

    void exit(Activity context);

    void submitUserInfo(Context context, GameAction gameAction, CosumerData cosumerData);

    void submitPayInfo(Context context, ProductData data);

    void sdkhuaweipay(Activity activity, String loadingkey, CosumerData cosumerData);

    /**
     * Spelled as it stands; BaseChildApi exposes it as servicelogin.
     */
    void SeriveInfo(Context context, ServiceInfo seriveInfo, ServiceLoginListener serviceLoginListener);

    void submitRoleInfo(Context context, RoleInfo roleInfo, SubmitRoleinfoListener submitRoleinfoListener);

    /**
     * Two overloads exist; BaseChildApi forwards both to the base class unchanged.
     */
    void active(String email, ActiveListener remarks);

    void active(ActiveListener remarks);

    /**
     * The level is passed as an int despite the parameter name.
     */
    void submitUserLevel(Context context, CosumerData cosumerData, int levelname);

    void showFloatView(Context activity);

    void hideFloatView(Context activity);

    /**
     * Account entry points that each child implements itself rather than inheriting from
     * BaseCommonApi.
     */
    interface AbsBaseApi {
        void useLogin();

        void userRegister();

        void logout(LogoutListener logoutListener);
    }
}
