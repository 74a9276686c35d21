/*
 * Concrete SDK entry point that extends BaseCommonApi and adds login, registration and logout.
 * Many overrides only forward to the superclass, some after logging a marker line, while the
 * sign-in, registration, pay, email and announcement screens are opened directly through static
 * methods of their activities. Logout combines local sign-out of Google and Facebook with a server
 * call and, on success, clears the stored token and the shared DataStore login flag.
 */
package com.landenia.sdk;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.BaseApi;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.WebViewActivity;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.RoleInfo;
import com.common.lib.entity.ServiceInfo;
import com.common.lib.listener.ActiveListener;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.OnPayListener;
import com.common.lib.listener.ServiceLoginListener;
import com.common.lib.listener.SubmitRoleinfoListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.AnnouncementActivity;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.GameAction;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.sdk.SDKOtherLoginActivity;
import com.common.lib.sdk.SDKRegisterActivity;
import com.common.lib.sdk.SendEmailCodeActivity;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.FloatMenuManager;
import com.common.lib.utils.L;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public class BaseChildApi extends BaseCommonApi implements BaseApi.AbsBaseApi {
    private Context context;

    /**
     * Runs initData from the constructor, so the superclass setup and this.context are done before
     * any other call on the object.
     */
    public BaseChildApi(Context context) {
        initData(context);
    }

    @Override
    public void initData(Context context) {
        L.i("==========initData==========");
        // Superclass setup runs first, then the context is kept here for logout and operatorUser.
        super.initData(context);
        this.context = context;
    }

    @Override
    public void destroySDK() {
        L.i("==========destroySDK==========");
        super.destroySDK();
    }

    @Override
    public void initGooglePay(Context context, String productId) {
        L.i("==========initGooglePay==========");
        super.initGooglePay(context, productId);
    }

    @Override
    public void active(String adId, ActiveListener listener) {
        L.i("==========active==========");
        super.active(adId, listener);
    }

    @Override
    public void active(ActiveListener listener) {
        L.i("==========active==========");
        super.active(listener);
    }

    /**
     * Login and registration open the same web page, so both calls behave identically.
     */
    @Override
    public void useLogin() {
        L.i("==========useLogin==========");
        operatorUser();
    }

    @Override
    public void userRegister() {
        L.i("==========userRegister==========");
        operatorUser();
    }

    /**
     * When DataStore reports no logged-in user, every activity AppManager tracks is finished and
     * the listener is not called. Otherwise Google and Facebook are signed out before the server
     * request, so they are already signed out even if that request later fails.
     */
    @Override
    public void logout(final LogoutListener logoutListener) {
        L.i("==========logout==========");

        if (!DataStore.getInstance().isLogin()) {
            AppManager.getAppManager().finishAllActivity();
            return;
        }
        googleLogout();
        facebookLogout();

        Map<String, String> params = new HashMap<String, String>();
        // The stored token, or an empty string when none was saved, identifies the session to the
        // server.
        params.put("token", (String) SharedPreferenceUtil.getPreference(context, "token", ""));
        UrlHttpUtil.post(Constant.DATA_LOGOUT, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String error) {
                logoutListener.onLogoutFailed(error);
                L.e("请求返回", error);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String data) {
                L.e("请求返回", data);

                // Local cleanup follows server confirmation: the menu screen and float view go,
                // the login flag is cleared, and token, expiry (stored as 0L) and saved login
                // response are reset before the analytics events and the success callback.
                AppManager.getAppManager().finishActivity(MenuActivity.class);
                FloatMenuManager.getInstance().destroyFloatView();
                DataStore.getInstance().setLogin(false);
                SharedPreferenceUtil.savePreference(context, "token_expire", 0L);
                SharedPreferenceUtil.savePreference(context, "token", "");
                SharedPreferenceUtil.savePreference(context, "key_login_res", "");
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("user_logout", "user_logout");
                AppsFlyerLib.getInstance().trackEvent(mContext, "註銷登入", eventValue);
                // The Facebook event logger is created here when nothing has set it yet, for
                // example after clearData, so logEvent below always has a logger.
                if (DataStore.getInstance().getFbLogger() == null) {
                    DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(mContext));
                }
                DataStore.getInstance().getFbLogger().logEvent("logout");
                logoutListener.onLogoutSuccess();
            }
        });
    }

    /**
     * 账户操作，打开网页登录/注册
     */
    private void operatorUser() {
        // The web screen is built from the context saved by initData.
        new WebViewActivity.Builder().setContext(context).setUrl("https://m.gameportal.example/login/?client=1").build();
    }

    @Override
    public void googlePay(Context context, String productId) {
        L.i("==========googlePay==========");
        super.googlePay(context, productId);
    }

    @Override
    public void checkGoogleOrder(String orderID, String productId, CosumerData data, ProductData productData, OnPayListener payListener) {
        L.i("==========checkGoogleOrder==========");
        super.checkGoogleOrder(orderID, productId, data, productData, payListener);
    }

    @Override
    public void queryGoods(Context context) {
        L.i("==========queryGoods==========");
        super.queryGoods(context);
    }

    @Override
    public void consumeGoods(Context context, String skuid, String googletransactionid, String purchaseToken, CosumerData cosumerData, ProductData productData, OnPayListener mOnPayListener) {
        L.i("==========consumeGoods==========");
        super.consumeGoods(context, skuid, googletransactionid, purchaseToken, cosumerData, productData, mOnPayListener);
    }

    @Override
    public void showFloatView(Context activity) {
        super.showFloatView(activity);
    }

    @Override
    public void hideFloatView(Context activity) {
        super.hideFloatView(activity);
    }

    @Override
    public void sdkRegister(Activity activity) {
        SDKRegisterActivity.Open(activity);
    }

    @Override
    public void sdkLogin(Activity activity) {
        SDKOtherLoginActivity.Open(activity);
    }

    @Override
    public void sdkPay(Activity activity, String productId, CosumerData data) {
        GooglePayActivity.open(activity, productId, data);
    }

    @Override
    public void sdkhuaweipay(Activity activity, String productId, CosumerData data) {
        super.sdkhuaweipay(activity, productId, data);
    }

    @Override
    public void webPay(Activity activity, CosumerData data) {
        super.webPay(activity, data);
    }

    @Override
    public void emailVerify(Activity activity) {
        SendEmailCodeActivity.Open(activity);
    }

    @Override
    public void exit(Activity context) {
        super.exit(context);
    }

    /**
     * Not part of BaseApi; opens the announcement screen over the given activity.
     */
    public void openAnnouncemt(Activity activity) {
        AnnouncementActivity.Open(activity);
    }

    @Override
    public void submitUserInfo(Context context, GameAction gameAction, CosumerData cosumerData) {
        super.submitUserInfo(context, gameAction, cosumerData);
    }

    @Override
    public void submitPayInfo(Context context, ProductData productData) {
        super.submitPayInfo(context, productData);
    }

    /**
     * Public alias that forwards to SeriveInfo with the same arguments.
     */
    public void servicelogin(Context context, ServiceInfo serviceInfo, ServiceLoginListener listener) {
        super.SeriveInfo(context, serviceInfo, listener);
    }

    @Override
    public void submitRoleInfo(Context context, RoleInfo roleInfo, SubmitRoleinfoListener submitRoleinfoListener) {
        super.submitRoleInfo(context, roleInfo, submitRoleinfoListener);
    }

}
