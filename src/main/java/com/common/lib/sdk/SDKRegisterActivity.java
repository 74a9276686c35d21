/*
 * Registers a new account. On start it fetches an image captcha, decodes its base64 image into the
 * view and keeps the returned gvid, and tapping the image fetches another. Register checks the
 * input fields and the agreement box, then posts the name and both passwords with the shared URL
 * parameters. On success the account goes to the front of the saved-account list, credentials and
 * token go to preferences, and DataStore is marked logged in. Events then go to AppsFlyer and the
 * Facebook logger, the app login listener is told, and the screen finishes with result 1004.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.WebViewActivity;
import com.common.lib.entity.SelectPhone;
import com.common.lib.entity.UserInfo;
import com.common.lib.entity.VcodeBean;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.FirebaseUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.RandomCodeUtil;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.widget.LoadView;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKRegisterActivity extends BaseActivity {
    private static final String TAG = "SDKRegisterActivity";
    private ImageView iv_vpsd, iv_identify_code;
    private TextView tv_register, tv_protocol;
    private LinearLayout ll_login;
    private View iv_login_back, view_random_generate;
    private RelativeLayout goback_rl;
    private EditText et_user_name, et_user_psd, et_user_psd2;
    private CheckBox cb_protocol;
    /**
     * Used only when no saved-account list exists yet; it then becomes the stored list, with the
     * new account as its first entry.
     */
    private List<SelectPhone> data = new ArrayList<>();
    /**
     * Filled from the trimmed input fields by sdkRegister and read again in the response callback,
     * so the values saved locally are the ones that were submitted.
     */
    private String account, psd, psd2, vcode;
    /**
     * Id returned with the latest captcha image; it is replaced each time a new captcha arrives.
     */
    private String gvid;

    @Override
    protected void findViewById() {
        iv_identify_code = findViewById("iv_identify_code");
        et_user_psd2 = findViewById("et_user_psd2");
        iv_vpsd = findViewById("iv_vpsd");
        et_user_psd = findViewById("et_user_psd");
        tv_register = findViewById("tv_register");
        et_user_name = findViewById("et_user_name");
        cb_protocol = findViewById("cb_protocol");
        ll_login = findViewById("ll_login");
        tv_protocol = findViewById("tv_protocol");
        view_random_generate = findViewById("view_random_generate");
        iv_login_back = findViewById("iv_login_back");
        goback_rl = findViewById("iv_login_back_rl");
        // The eye toggle flips iv_vpsd's selected state. The first password field shows plain text
        // while it is selected and masked text otherwise; the confirm field's transformation is
        // not changed.
        findViewById("fr_select").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_vpsd.setSelected(!iv_vpsd.isSelected());
                if (iv_vpsd.isSelected()) {
                    et_user_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_user_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        showTopBarImg(true, "");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_sdk_register");
    }

    @Override
    protected void processLogic() {
        //生成验证码
        generateIdentifyCode();
    }

    private void generateIdentifyCode() {
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty parameter map. On failure only a network toast is shown, and any earlier
        // captcha image stays in place.
        UrlHttpUtil.post(Constant.DATA_GENERATE_VCODE, map, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String msg) {
                L.e("请求结果", msg);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String content) {
                L.e("请求结果", content);
                VcodeBean vcodeBean = FastJson.pareseObject(content, VcodeBean.class);
                // A reply without a data object or image string is ignored, which leaves gvid and
                // the image unchanged.
                if (vcodeBean != null && vcodeBean.getData() != null && vcodeBean.getData().getImagebase64() != null) {
                    String imagebase64 = vcodeBean.getData().getImagebase64();
                    gvid = vcodeBean.getData().getGvid();
                    String base64Payload = imagebase64;
                    // strip a data-URI prefix such as "data:image/png;base64,"
                    if (base64Payload.contains(",")) {
                        // Everything up to and including the first comma is dropped, so "abc,XYZ"
                        // becomes "XYZ". Input with no comma is decoded as is.
                        base64Payload = base64Payload.substring(base64Payload.indexOf(",") + 1, base64Payload.length());
                    }
                    // Base64.decode throws IllegalArgumentException on bad input, which is caught
                    // here, so a malformed captcha keeps the old image. decodeByteArray returns
                    // null for bytes that aren't an image, and that clears the view.
                    try {
                        byte[] imageBytes = Base64.decode(base64Payload, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        iv_identify_code.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void generateAccountPassword() {
        String accountString = "kr" + RandomCodeUtil.generateAccountCode();
        String passwordString = "" + RandomCodeUtil.generatePasswordCode();
        et_user_name.setText(accountString);
        et_user_psd.setText(passwordString);
    }

    @Override
    protected void setListener() {
        iv_identify_code.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        ll_login.setOnClickListener(this);
        view_random_generate.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        // Returns to SDKLoginActivity without a transition animation and finishes this screen;
        // since onBackPressed is empty, this arrow is the way back.
        goback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKLoginActivity.Open(SDKRegisterActivity.this);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getId(this, "iv_identify_code")) { // 重新刷新验证码
            generateIdentifyCode();
        }
        if (view.getId() == ResourceUtil.getId(this, "tv_register")) { //一键注册
            sdkRegister();
        }
        if (view.getId() == ResourceUtil.getId(this, "ll_login")) { //点击登录
            // Opens the login screen from the activity stored in DataStore rather than from this
            // one, and leaves this screen open.
            SDKLoginActivity.Open((Activity) DataStore.getInstance().getContext());
        }
        if (view.getId() == ResourceUtil.getId(this, "view_random_generate")) {    //快捷登录
            // Finishes before opening the fast-login screen, with transitions disabled, so this
            // screen is replaced rather than stacked.
            finish();
            overridePendingTransition(0,0);
            SDKFastLoginActivity.open(this);
        }
        if (view.getId() == ResourceUtil.getId(this, "tv_protocol")) {    //服务协议
            // Opens the service agreement in a WebViewActivity from a fixed address, unlike the
            // protocol screen, which reads it from DataStore.
            new WebViewActivity.Builder().setContext(this).setUrl("https://api.example/sdk/service").build();
        }
    }

    private void sdkRegister() {
        account = et_user_name.getText().toString().trim();
        psd = et_user_psd.getText().toString().trim();
        psd2 = et_user_psd2.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure with one toast: empty account,
        // empty password, account under 6 characters, password under 6, empty confirmation,
        // mismatch, unchecked agreement. Values are trimmed first, so "  abc12 " counts as 5
        // characters and is rejected.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.login_account_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            Toast.makeText(this, R.string.login_psd_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (account.length() < 6) {
            Toast.makeText(this, R.string.login_account_less6, Toast.LENGTH_SHORT).show();
            return;
        }
        if (psd.length() < 6) {
            Toast.makeText(this, R.string.login_psd_less6, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(psd2)) {
            Toast.makeText(this, R.string.login_psd_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared after trimming, so passwords that differ only in surrounding spaces count as
        // equal.
        if (!psd.equals(psd2)) {
            Toast.makeText(this, R.string.login_psd_not_equals, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!cb_protocol.isChecked()) {
            Toast.makeText(this, R.string.login_protocol_not_agree, Toast.LENGTH_SHORT).show();
            return;
        }
        registerServer();
    }

    private void registerServer() {
        // The loading view shown here is closed on every callback path: with 3 on failure, with 2
        // and a dismiss action on success, and with no argument on a non-success reply.
        LoadView.showLoading(this);
        HashMap<String, String> map = new HashMap<>();
        // The empty map created above is replaced by the shared URL parameters, and the form
        // fields are then added to them.
        map = UrlUtil.getUrlDataParams();
        map.put("name", account);
        map.put("password", psd);
        map.put("password_2", psd2);

        //TODO:内部固定数据
        map.put("channel_id", "3");
        map.put("platform_id", "3");

        UrlHttpUtil.post(Constant.DATA_SDK_REGISTER, map, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String msg) {
                LoadView.stopLoading(3);
                L.e("请求结果", msg);
                Toast.makeText(SDKRegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                //注册
                if (DataStore.getInstance().getAppLoginListener() != null) {
                    // The app's login listener also hears registration failures, with the server's
                    // code and message.
                    DataStore.getInstance().getAppLoginListener().onLoginFailed(code, msg);
                }
            }

            @Override
            public void onResponseData(String content) {
                UserInfo userInfo = FastJson.pareseObject(content, UserInfo.class);
                // Success needs a parsed body, a data object and code 1; anything else goes to the
                // else branch below.
                if (userInfo != null && userInfo.getData() != null && userInfo.getCode() == 1) { //保存登录信息到本地
                    SelectPhone selectPhone = new SelectPhone();
                    selectPhone.setUserid(userInfo.getData().getId());
                    selectPhone.setName(account);
                    selectPhone.setPassword(psd);
                    String userid = userInfo.getData().getId();
                    List<SelectPhone> list = SharedPreferenceUtil.getSelectBean(mContext, "selectphone");
                    if (list != null && list.size() > 0) {
                        // Saved entries matching the new user id are removed, and the new account
                        // is inserted at index 0, so the list runs from most recent first.
                        for (int i = 0; i < list.size(); i++) {
                            SelectPhone savedAccount = list.get(i);
                            Log.e(TAG, "onPostExecute: 用户类型   >>>   " + savedAccount.getUser_type());
                            if (userid.equals(savedAccount.getUserid())) {
                                list.remove(i);
                            }
                        }
                        list.add(0, selectPhone);
                        SharedPreferenceUtil.putSelectBean(mContext, list, "selectphone");
                    } else {
                        data.add(selectPhone);
                        SharedPreferenceUtil.putSelectBean(mContext, data, "selectphone");
                    }

                    FirebaseUtil.getFirebaseToken(SDKRegisterActivity.this.mContext, userInfo.getData().getToken());

                    // Stores the submitted name and password and the login type "3" in shared
                    // preferences; the full response text and the token data follow below.
                    SharedPreferenceUtil.savePreference(SDKRegisterActivity.this, "account", account);
                    SharedPreferenceUtil.savePreference(SDKRegisterActivity.this, "psd", psd);
                    SharedPreferenceUtil.savePreference(SDKRegisterActivity.this, "login_type", "3");
                    DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());

                    SharedPreferenceUtil.savePreference(SDKRegisterActivity.this, "key_login_res", content);
                    // The token is saved only when it is present, but token_expire is saved
                    // whatever its value.
                    if (userInfo.getData().getToken() != null) {
                        SharedPreferenceUtil.savePreference(SDKRegisterActivity.this, "token", userInfo.getData().getToken());
                    }
                    SharedPreferenceUtil.savePreference(SDKRegisterActivity.this, "token_expire", userInfo.getData().getToken_expire());

                    //Appsflyer统计事件
                    //注册
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    // userInfo and its data are already known to be non-null in this branch, so
                    // this check and the ones below always pass.
                    if (userInfo != null && userInfo.getData() != null) eventValues.put("user_name", userInfo.getData().getName());
                    // Registration is also reported as a login, both to AppsFlyer here and to the
                    // Facebook logger below, each with the user name.
                    AppsFlyerLib.getInstance().trackEvent(SDKRegisterActivity.this, "af_complete_registration", eventValues);
                    //登录
                    Map<String, Object> eventValues1 = new HashMap<String, Object>();
                    if (userInfo != null && userInfo.getData() != null) eventValues1.put("user_name", userInfo.getData().getName());
                    AppsFlyerLib.getInstance().trackEvent(SDKRegisterActivity.this, "af_login", eventValues1);

                    //Facebook统计事件
                    //注册
                    if (userInfo != null && userInfo.getData() != null) {
                        logRegisterEvent(userInfo.getData().getName());
                    }
                    //登录
                    if (userInfo != null && userInfo.getData() != null) {
                        logLoginEvent(userInfo.getData().getName());
                    }

                    if (DataStore.getInstance().getAppLoginListener() != null) {
                        // The listener receives the raw response text.
                        DataStore.getInstance().getAppLoginListener().onLoginSuccess(content, 0);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("success_message_login", content);
                    // Result code 1004 carries the response under "success_message_login" for the
                    // activity that started this one with request 1002.
                    setResult(1004, intent);
                    // Closing waits for the loading view's dismiss callback, which finishes
                    // SDKLoginActivity through AppManager and then this screen.
                    LoadView.stopLoading(2, new LoadView.DismissListener() {
                        @Override
                        public void dismiss() {
                            AppManager.getAppManager().finishActivity(SDKLoginActivity.class);
                            SDKRegisterActivity.this.finish();
                        }
                    });
                } else {
                    // On a non-success reply the server message is shown; if parsing failed, the
                    // loader simply closes with no message.
                    LoadView.stopLoading();
                    if (userInfo != null) {
                        ToastUtil.showInfo(mContext, userInfo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Empty, so the back key does nothing here; the header back arrow is the exit.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 跳转注册
     */
    public static void Open(Activity context) {
        // Same launch pattern as the protocol screen: the caller is stored in DataStore as the
        // shared context, activities above an existing instance are cleared, and the screen starts
        // for result with 1002. A null caller is ignored.
        if (context != null) {
            Intent intent = new Intent(context, SDKRegisterActivity.class);
            DataStore.getInstance().setContext(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivityForResult(intent, 1002);
        }

    }

    public void logRegisterEvent(String name) {
        // The Facebook logger is created lazily and kept in DataStore, so after the first call
        // both event methods share one instance.
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle params = new Bundle();
        params.putString("fb_registration_method", "account");
        params.putString("userName", name);
        DataStore.getInstance().getFbLogger().logEvent("fb_mobile_complete_registration", params);
    }

    /**
     * Like logRegisterEvent, but it logs the event "login" with only the user name.
     */
    public void logLoginEvent(String name) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle params = new Bundle();
        params.putString("userName", name);
        DataStore.getInstance().getFbLogger().logEvent("login", params);
    }

    @Override
    protected void getExtraParams() {

    }
}
