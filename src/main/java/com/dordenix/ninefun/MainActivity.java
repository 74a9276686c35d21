/*
 * Connects a Unity game to a login and payment SDK and to Adjust tracking. onCreate covers the
 * Unity view with a splash image and creates the SDK wrapper that the public methods use. doInit
 * stores the Unity object and method names in shared static fields and starts activation, which
 * removes the splash on either outcome. login, logout, pay, roleLogin and updateRoleInfo turn
 * string or JSON input into SDK calls, and results go back through sendCallback as a string
 * starting with "0" for success or "1" for failure. pay saves the price that trackEventRevenue
 * reports once the SDK's result reaches onActivityResult.
 */
package com.dordenix.ninefun;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnDeviceIdsRead;
import com.landenia.sdk.BaseChildApi;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.RoleInfo;
import com.common.lib.entity.ServiceInfo;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.ActiveListener;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.ServiceLoginListener;
import com.common.lib.listener.SubmitRoleinfoListener;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    private boolean initSuccess = false;
    /**
     * Splash image laid over the Unity view from onCreate until HideSplash removes it and clears
     * this field.
     */
    private ImageView bgView = null;
    BaseChildApi baseChildApi;

    /**
     * Unity object and method names that sendCallback targets; they are static and public, so
     * doInit replaces these defaults and every later callback uses the new names.
     */
    public static String CALLBACK_GAMEOBJECT_NAME = "ThirdPartyObj";
    public static String CALLBACK_INIT = "initCallbackMethod";
    public static String CALLBACK_LOGIN = "loginCallbackMethod";
    public static String CALLBACK_LOGOUT = "logoutCallbackMethod";
    public static String CALLBACK_PAY = "payCallBackMethod";
    public static String CALLBACK_Exit = "exitCallbackMethod";
    public static String BuglyAppID = "YOUR_BUGLY_APP_ID";

    /**
     * First field of every callback payload: "0" for success, "1" for failure.
     */
    private static final String RETURN_SUCCESS = "0";
    private static final String RETURN_FAIL = "1";
    private String mUserId;
    /**
     * Price string from the latest pay call that had a price; trackEventRevenue reads it when the
     * pay result arrives, and a pay without a price leaves the earlier value in place.
     */
    private String price;
    /**
     * Advertising id passed to SDK activation, with Adjust's own id as the fallback.
     */
    private String adid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 9.0扩展到刘海区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showLog("默认扩展到刘海区---");
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Short-edges mode lets the window draw into the display cutout on the short sides of
            // the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        bgView = new ImageView(this);
        // The splash drawable is looked up by name at runtime; getIdentifier gives 0 when no such
        // drawable exists, and a 0 resource leaves the image without a background.
        int splashResId = getResources().getIdentifier("iv_splash_land", "drawable", getPackageName());
        bgView.setBackgroundResource(splashResId);
        // Added as a child of the Unity player view so it sits over the game's rendering until
        // HideSplash runs.
        mUnityPlayer.addView(bgView);
        baseChildApi = new BaseChildApi(this);
        // When the account is switched from the SDK's floating view, that view is hidden and
        // logout runs, so Unity receives a logout callback.
        baseChildApi.setOnFloatAccountChangeListener(new FloatAccountChangeListner() {
            @Override
            public void onsuccess() {
                baseChildApi.hideFloatView(MainActivity.this);
                logout();
            }

            @Override
            public void onfailed() {

            }
        });
    }

    public void HideSplash() {
        // Removal is posted to the main looper because view changes must happen on the UI thread,
        // and HideSplash is called from SDK callbacks whose thread is not fixed by this class.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.removeView(bgView);
                bgView = null;
            }
        });
    }

    public void doInit(String objectname, String initMethod, String loginMethod, String logoutMethod, String payMethod, String exitMethod) {
        // The names are stored before initSdk starts, so the init callback already goes to the new
        // object and method.
        CALLBACK_GAMEOBJECT_NAME = objectname;
        CALLBACK_INIT = initMethod;
        CALLBACK_LOGIN = loginMethod;
        CALLBACK_LOGOUT = logoutMethod;
        CALLBACK_PAY = payMethod;
        CALLBACK_Exit = exitMethod;
        initSdk();
    }

    private void initSdk() {
        // The advertising id is read asynchronously, and activation only starts inside this
        // callback, so the init result arrives later.
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                adid = googleAdId;
                showLog("getGoogleAdId " + adid);
                // With no Google advertising id (null or empty), Adjust's own device id is used
                // instead.
                if (adid == null || adid.isEmpty()) {
                    adid = Adjust.getAdid();
                }
                // Both outcomes send the init callback and remove the splash, so the game is not
                // left behind the splash image after a failure.
                baseChildApi.active(adid, new ActiveListener() {
                    @Override
                    public void initSuccess() {
                        initSuccess = true;
                        sendCallback(CALLBACK_INIT, RETURN_SUCCESS);
                        HideSplash();
                    }

                    @Override
                    public void initError() {
                        initSuccess = false;
                        sendCallback(CALLBACK_INIT, RETURN_FAIL);
                        HideSplash();
                    }
                });
            }
        });
    }

    public void login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //检测是否登录
                baseChildApi.checkIsLogin(MainActivity.this, new AppLoginListener() {

                    @Override
                    public void onLogincancel() {

                    }

                    @Override
                    public void onLoginSuccess(String data, int is_first_login) {
                        // On success the floating view is shown first, then the returned JSON is
                        // parsed into UserInfo for the id, token and last login time.
                        baseChildApi.showFloatView(MainActivity.this);
                        UserInfo info = FastJson.pareseObject(data, UserInfo.class);
                        UserInfo.DataBean dataBean = info.getData();
                        mUserId = dataBean.getId();
                        String token = dataBean.getToken();
                        String last_login_time = dataBean.getLast_login_time();
                        // Stays empty if last_login_time cannot be parsed, and the payload then
                        // ends in a comma, e.g. "0,42,abc," for id 42 and token abc.
                        String timeStamp = "";
                        try {
                            timeStamp = dateToStamp(last_login_time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The login payload is the id, the token and the login time in epoch
                        // milliseconds, joined with commas after the success code.
                        String loginData = mUserId + "," + token + "," + timeStamp;
                        sendCallback(CALLBACK_LOGIN, RETURN_SUCCESS + "," + loginData);
                        // The Adjust event is tracked only when is_first_login is 0, after the
                        // callback has been sent.
                        if (is_first_login == 0) {
                            trackEvent("ic0m3j");
                        }
                    }

                    @Override
                    public void onLoginFailed(int code, String message) {
                        // Failure sends only "1"; the SDK's code and message are not passed on.
                        sendCallback(CALLBACK_LOGIN, RETURN_FAIL);
                    }
                });
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds as a decimal string; text that does not match throws ParseException, which
     * login catches.
     */
    public static String dateToStamp(String dateTime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(dateTime);
        return String.valueOf(date.getTime());
    }

    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLog("申请切换账号！");
                // Runs on the UI thread; success hides the floating view before telling Unity, and
                // failure sends "1" and drops the message.
                baseChildApi.logout(new LogoutListener() {
                    @Override
                    public void onLogoutSuccess() {
                        baseChildApi.hideFloatView(MainActivity.this);
                        sendCallback(CALLBACK_LOGOUT, RETURN_SUCCESS);
                    }

                    @Override
                    public void onLogoutFailed(String message) {
                        sendCallback(CALLBACK_LOGOUT, RETURN_FAIL);
                    }
                });
            }
        });
    }

    public void exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLog("退出接口 --- exit");
                // finish only schedules the activity's teardown, and the process is killed within
                // the same task, so onDestroy and its destroySDK call do not get to run first.
                MainActivity.this.finish();
                int id = android.os.Process.myPid();
                if (id != 0)
                    android.os.Process.killProcess(id);
            }
        });
    }

    public void pay(String data) {
        // Unlike the other entry points, this runs on the caller's thread. Each key that is
        // missing or null in the JSON becomes an empty string, and the order id is read from
        // "orderID" with that exact casing.
        try {
            showLog("data: " + data);
            JSONObject json = new JSONObject(data);
            String roleId = "";
            String roleName = "";
            String serverId = "";
            String productId = "";
            String orderId = "";
            String partnerId = "";
            String shopId = "";
            if (!json.isNull("roleId")) {
                roleId = json.getString("roleId");
            }
            if (!json.isNull("roleName")) {
                roleName = json.getString("roleName");
            }
            if (!json.isNull("serverId")) {
                serverId = json.getString("serverId");
            }

            if (!json.isNull("productId")) {
                productId = json.getString("productId");
            }
            if (!json.isNull("orderID")) {
                orderId = json.getString("orderID");
            }
            if (!json.isNull("partnerId")) {
                partnerId = json.getString("partnerId");
            }
            if (!json.isNull("shopId")) {
                shopId = json.getString("shopId");
            }
            if (!json.isNull("price")) {
                price = json.getString("price");
            }
            CosumerData cosumerData = new CosumerData();
            cosumerData.setRole_id(roleId);
            cosumerData.setRole_name(roleName);
            cosumerData.setCpsid(serverId);
            // The extension joins five fields with semicolons in a fixed order, e.g. partner p,
            // role r, server s, shop h and order o give "p;r;s;h;o", while an empty shop id gives
            // "p;r;s;;o".
            cosumerData.setExtension(partnerId + ";" + roleId + ";" + serverId + ";" + shopId + ";" + orderId);
            baseChildApi.sdkPay(MainActivity.this, productId, cosumerData);
        } catch (JSONException e) {
            // Malformed JSON is only logged: no SDK call is made and Unity gets no pay callback.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e("onActivityResult", "onActivityResult---MainActivity" + "requestCode==" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1002 and 1009 are dispatched; any other code is left to the
        // superclass.
        switch (requestCode) {
            case 1002:
                onLoginResult(resultCode, data);
                break;
            case 1009:
                onPayResult(resultCode, data);
                break;
        }
    }

    private void onLoginResult(int resultCode, Intent data) {

    }

    private void onPayResult(int resultCode, Intent data) {
        // Result codes 1010 and 1012 count as success: the callback carries the code, e.g.
        // "0,1012", and a revenue event is tracked with the saved price. Codes 1011 and 1013, and
        // any other code, track the failure event and send "1".
        switch (resultCode) {
            case 1010:
                sendCallback(CALLBACK_PAY, RETURN_SUCCESS + "," + resultCode);
                trackEventRevenue("rzxgj7");
                break;

            case 1011:
                if (data != null && data.hasExtra("error_message_google_pay")) {
                    String errorMassage = data.getStringExtra("error_message_google_pay");
                }
                trackEvent("ytmrnt");
                sendCallback(CALLBACK_PAY, RETURN_FAIL);
                break;
            case 1012: //支付成功
                trackEventRevenue("rzxgj7");
                sendCallback(CALLBACK_PAY, RETURN_SUCCESS + "," + resultCode);
                break;
            case 1013: //其他支付失败
                trackEvent("ytmrnt");
                sendCallback(CALLBACK_PAY, RETURN_FAIL);
                break;
            default:
                trackEvent("ytmrnt");
                sendCallback(CALLBACK_PAY, RETURN_FAIL);
                break;
        }
    }

    /**
     * Reads role id, name, level and server id (missing or null keys become empty) and reports
     * them to the SDK as a server login on the UI thread. Neither SDK outcome reaches Unity, and
     * malformed JSON is only logged.
     */
    public void roleLogin(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(data);
                    String roleId = "";
                    String roleName = "";
                    String roleLevel = "";
                    String dataServerId = "";
                    if (!json.isNull("roleId")) {
                        roleId = json.getString("roleId");
                    }
                    if (!json.isNull("roleName")) {
                        roleName = json.getString("roleName");
                    }
                    if (!json.isNull("roleLevel")) {
                        roleLevel = json.getString("roleLevel");
                    }
                    if (!json.isNull("serverId")) {
                        dataServerId = json.getString("serverId");
                    }
                    ServiceInfo serviceInfo = new ServiceInfo();
                    serviceInfo.setSid(dataServerId);
                    serviceInfo.setRole_name(roleName);
                    serviceInfo.setRole_level(roleLevel);
                    serviceInfo.setRole_id(roleId);
                    baseChildApi.servicelogin(MainActivity.this, serviceInfo, new ServiceLoginListener() {
                        @Override
                        public void serviceloginsucces() {

                        }

                        @Override
                        public void serviceloginerror() {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same parsing as roleLogin, but the values go into a RoleInfo that is submitted as a role
     * update; the outcomes are again not forwarded to Unity.
     */
    public void updateRoleInfo(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(data);
                    String roleId = "";
                    String roleName = "";
                    String roleLevel = "";
                    String dataServerId = "";
                    if (!json.isNull("roleId")) {
                        roleId = json.getString("roleId");
                    }
                    if (!json.isNull("roleName")) {
                        roleName = json.getString("roleName");
                    }
                    if (!json.isNull("roleLevel")) {
                        roleLevel = json.getString("roleLevel");
                    }
                    if (!json.isNull("serverId")) {
                        dataServerId = json.getString("serverId");
                    }
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setSid(dataServerId);
                    roleInfo.setRole_name(roleName);
                    roleInfo.setRole_level(roleLevel);
                    roleInfo.setRole_id(roleId);
                    baseChildApi.submitRoleInfo(MainActivity.this, roleInfo, new SubmitRoleinfoListener() {
                        @Override
                        public void submitRoleinfoSuccess() {

                        }

                        @Override
                        public void submitRoleinfoerror() {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void trackEvent(String token) {
        // Tracks an Adjust event with no revenue; the token selects which Adjust event is counted.
        AdjustEvent adjustEvent = new AdjustEvent(token);
        Adjust.trackEvent(adjustEvent);
    }

    public void trackEventRevenue(String token) {
        AdjustEvent adjustEvent = new AdjustEvent(token);
        // Revenue is counted in USD from the price string saved by pay; with no price saved, the
        // event is tracked without revenue. Double.valueOf throws if the string is not numeric.
        if (price != null) {
            adjustEvent.setRevenue(Double.valueOf(price), "USD");
        }
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    protected void onDestroy() {
        // The SDK is released before the activity's own teardown.
        baseChildApi.destroySDK();
        super.onDestroy();
    }

    /**
     * Unity回调通知
     */
    public static void sendCallback(String method, String data) {
        // A null payload is sent as an empty string. The target object is whatever
        // CALLBACK_GAMEOBJECT_NAME holds at call time, so callbacks sent before doInit go to the
        // default names.
        if (null == data) {
            data = "";
        }

        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, method, data);
    }

    /**
     * Log
     */
    public static void showLog(String info) {
        // All log output uses the debug level with one fixed tag.
        Log.d("sample Java", info);
    }
}
