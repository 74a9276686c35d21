/*
 * Drives one-tap registration for a game account. getExtraParams asks the server whether this
 * device already has an account name, and generateAccountPassword then fills the form with that
 * name or a new NG-prefixed random one, plus the saved fast password or a random one. Tapping the
 * start view checks the fields, and registerServer posts them. On success the session goes into
 * DataStore and preferences, tracking events are sent, the app's login listener learns whether the
 * account was reused (1) or new (0), and the announcement screen opens. The form is also saved as
 * an image in the gallery. On API 23+ that needs storage permission, and until it is answered the
 * screen stays open; the permission answer or the capture callback then closes it.
 */
package com.common.lib.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.WebViewActivity;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.LogoutListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.FirebaseUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.RandomCodeUtil;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ShotUtil;
import com.common.lib.utils.ToastUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.widget.LoadView;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：游戏快速登录界面
 */

public class SDKFastLoginActivity extends BaseActivity {
    private static final String TAG = "SDKFastLoginActivity";
    private ImageView iv_vpsd;
    private View view_save_start_game, iv_login_back;
    private RelativeLayout goback_rl;
    private EditText et_user_name, et_user_psd, et_identify_code;
    private String psd;
    private String account;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 0;
    /**
     * The layout area captured into the saved image, so it must hold the account and password
     * fields.
     */
    private View ll_fast_login_shot;
    private String gvid;
    private String storedAccount,storedPassword;
    /**
     * Account name the server reports for this device; it stays null unless the device check
     * answers code 1. It picks the account shown and the success flag passed to the login
     * listener.
     */
    private String checkAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 申请存储权限后截图保存账号信息
     */
    private void requestPermissionAndShotView() {
        // Below API 23 the permission is granted at install time, so the capture runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();
            // Only the write-storage permission is checked: when granted, the capture starts now;
            // otherwise the list is non-empty and the system prompt is shown below.
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }else {
                shotView();
            }
            if (!permissions.isEmpty()) {
                // The answer arrives asynchronously in onRequestPermissionsResult with
                // REQUEST_PERMISSION.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        }else {
            shotView();
        }
    }


    /**
     * 查看当前设备是否已注册账号
     */
    private void checkRegister() {
        Map<String, String> params = UrlUtil.getUrlDataParams();
        // A network failure, code 1 and any other code all end in generateAccountPassword, so the
        // form is filled in each case. Only a reply that is not JSON leaves the fields empty.
        UrlHttpUtil.post(Constant.DATA_SDK_GETNAMEBYDEVICE, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int status, String failureMsg) {
                generateAccountPassword();
            }

            @Override
            public void onResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (1 == code) {
                        // data is read as a plain string holding the existing account name.
                        checkAccount = jsonObject.optString("data");
                        generateAccountPassword();
                    } else {
                        //注册信息

                        generateAccountPassword();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void findViewById() {
        et_identify_code = this.findViewById("et_identify_code");
        iv_vpsd = this.findViewById("iv_vpsd");
        et_user_psd = this.findViewById("et_user_psd");
        view_save_start_game = this.findViewById("view_save_start_game");
        et_user_name = this.findViewById("et_user_name");
        ll_fast_login_shot = this.findViewById("ll_fast_login_shot");
        iv_login_back = this.findViewById("iv_login_back");
        goback_rl = findViewById("iv_login_back_rl");

        showTopBarImg(true, "");
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only one permission is requested here. If it is granted, shotView runs and its
                // callback closes the screen; if it is denied, the screen closes at once without
                // an image.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        shotView();
                        L.e("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        L.e("Permissions --> Permission Denied: " + permissions[i]);
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void loadViewLayout() {
        setContentView("activity_sdk_fast_login");
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Example: with no server name and no saved psw_fast, account becomes "NG" plus a random code
     * and psd a random code. With a server name and a saved psw_fast, both are reused. The
     * password choice does not depend on which account was chosen.
     */
    private void generateAccountPassword() {
        storedAccount=(String) SharedPreferenceUtil.getPreference(mContext,"account_fast","");
        storedPassword=(String) SharedPreferenceUtil.getPreference(mContext,"psw_fast","");
        if (TextUtils.isEmpty(checkAccount)) {
            account = "NG" + RandomCodeUtil.generateAccountCode();
        } else {
            account = checkAccount;
        }

        if (TextUtils.isEmpty(storedPassword)){
            // Concatenating with "" turns whatever generatePasswordCode returns into a String.
            psd = "" + RandomCodeUtil.generatePasswordCode();
        }else {
            psd=storedPassword;
        }


        et_user_name.setText(account);
        et_user_psd.setText(psd);

    }

    @Override
    protected void setListener() {
        view_save_start_game.setOnClickListener(this);
        iv_login_back.setOnClickListener(this);
        goback_rl.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        // Starts the device check; the form stays empty until its reply arrives, because the
        // fields are filled only in that callback.
        checkRegister();
    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if that compares the clicked id with an id resolved by name,
        // so at most one matches.
        if (v.getId() == ResourceUtil.getId(this, "view_save_start_game")) {
            sdkRegister();
        }
        // Opens the login screen on the activity that open stored in DataStore.
        if (v.getId() == ResourceUtil.getId(this, "ll_login")) {
            //跳转到登录界面
            SDKLoginActivity.Open((Activity) DataStore.getInstance().getContext());
        }
        if (v.getId() == ResourceUtil.getId(this, "tv_protocol")) {
            //用户协议
            new WebViewActivity.Builder().setContext(SDKFastLoginActivity.this)
                    .setUrl("https://api.sdkservice.example/sdk/service")
                    .build();
        }
        // Both back views do the same thing: open the other-login screen, log out the current
        // session through BaseCommonApi with empty callbacks, and close this screen.
        if (v.getId() == ResourceUtil.getId(this, "iv_login_back")) {
            //返回
            SDKOtherLoginActivity.Open(SDKFastLoginActivity.this);
            new BaseCommonApi().logout(this, new LogoutListener() {
                @Override
                public void onLogoutSuccess() {
                }

                @Override
                public void onLogoutFailed(String msg) {
                }
            });
            finish();

        }
        if (v.getId() == ResourceUtil.getId(this, "iv_login_back_rl")) {
            //返回
            SDKOtherLoginActivity.Open(SDKFastLoginActivity.this);
            new BaseCommonApi().logout(this, new LogoutListener() {
                @Override
                public void onLogoutSuccess() {
                }

                @Override
                public void onLogoutFailed(String msg) {
                }
            });
            finish();

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 截图保存到相册并通知媒体库扫描
     */
    private void shotView() {
        // Captures ll_fast_login_shot to a new image path. The callback inserts the bitmap into
        // MediaStore, broadcasts a media scan for the file, and then finishes the activity. This
        // is how the permission path closes the screen.
        ShotUtil.viewShot(ll_fast_login_shot, ShotUtil.createImagePath(), new ShotUtil.ShotCallback() {

            @Override
            public void onShotComplete(Bitmap bitmap, String filePath) {

                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, filePath, null);

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                finish();
            }
        });
    }


    /**
     * Same checks as account binding: both fields must be non-empty and at least 6 characters
     * after trimming, with the first failure shown as a toast.
     */
    private void sdkRegister() {
        account = et_user_name.getText().toString().trim();
        psd = et_user_psd.getText().toString().trim();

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


            //提交到后台注册
            registerServer();



    }

    /**
     * 服务器注册账号
     */
    private void registerServer() {
        // The loading indicator is stopped in the failure path and in both response branches.
        LoadView.showLoading(mContext);
        Map<String, String> params = new HashMap<>();
        // The empty HashMap is replaced, so the request carries the map from
        // UrlUtil.getUrlDataParams with the account fields added to it.
        params = UrlUtil.getUrlDataParams();
        params.put("name", account);
        params.put("password", psd);
        // The same password is sent as both copies, with fixed channel_id "4" and platform_id "3".
        params.put("password_2", psd);
        params.put("channel_id", "4");
        params.put("platform_id", "3");
        UrlHttpUtil.post(Constant.DATA_SDK_REGISTER, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int status, String failureMsg) {
                L.e("请求结果", failureMsg);
                LoadView.stopLoading();
                ToastUtil.showNetwork(mContext);
                // The login listener may be unset, so it is checked before every call.
                if (DataStore.getInstance().getAppLoginListener() != null) {
                    DataStore.getInstance().getAppLoginListener().onLoginFailed(status, failureMsg);
                }
            }

            @Override
            public void onResponseData(String response) {
                UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                // Success needs a parsed object, non-null data and code 1. If parsing returns
                // null, the else branch only stops the loading indicator and shows no message.
                if (userInfo != null && userInfo.getData() != null && userInfo.getCode() == 1) {
                    // Starts the permission request or the capture before the session is saved;
                    // the capture callback may finish the activity later.
                    requestPermissionAndShotView();
                    // Marks the shared DataStore as logged in and stores the returned user data,
                    // so other SDK screens can see the session.
                    DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                    // The whole raw response is kept under key_login_res next to the separate
                    // token and expiry values.
                    SharedPreferenceUtil.savePreference(SDKFastLoginActivity.this, "key_login_res", response);
                    if (userInfo.getData().getToken() != null) {
                        Log.e(TAG, "onResponseData: ---->  token 返回正常  ");
                        SharedPreferenceUtil.savePreference(SDKFastLoginActivity.this, "token", userInfo.getData().getToken());
                    }
                    //firebase token
                    FirebaseUtil.getFirebaseToken(SDKFastLoginActivity.this.mContext,userInfo.getData().getToken());
                    // The expiry is saved even when the token was null and skipped above.
                    SharedPreferenceUtil.savePreference(SDKFastLoginActivity.this, "token_expire", userInfo.getData().getToken_expire());

                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    if (userInfo != null && userInfo.getData() != null) {
                        eventValue.put("user_name", userInfo.getData().getName());
                    }
                    // Sends two AppsFlyer events, one for registration and one for login, each
                    // carrying the user name.
                    AppsFlyerLib.getInstance().trackEvent(SDKFastLoginActivity.this, "af_complete_registration", eventValue);

                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    if (userInfo != null && userInfo.getData() != null) {
                        eventValues.put("user_name", userInfo.getData().getName());
                    }
                    AppsFlyerLib.getInstance().trackEvent(SDKFastLoginActivity.this, "af_login", eventValues);

                    if (userInfo != null && userInfo.getData() != null)
                        logRegisterEvent(userInfo.getData().getName());
                    if (userInfo != null && userInfo.getData() != null)
                        logLoginEvent(userInfo.getData().getName());
                    if (DataStore.getInstance().getAppLoginListener() != null) {
                        // The flag is 1 when the device check found an existing name and 0 for a
                        // newly generated account.
                        if (!TextUtils.isEmpty(checkAccount)) {
                            DataStore.getInstance().getAppLoginListener().onLoginSuccess(response, 1);
                        } else {
                            DataStore.getInstance().getAppLoginListener().onLoginSuccess(response, 0);
                        }
                    }
                    // These saved values prefill the next fast registration and make
                    // ResetpasswordsActivity store a reset password under psw_fast.
                    SharedPreferenceUtil.savePreference(SDKFastLoginActivity.this, "account_fast", userInfo.getData().getName());
                    SharedPreferenceUtil.savePreference(SDKFastLoginActivity.this, "psw_fast", psd);
                    SharedPreferenceUtil.savePreference(SDKFastLoginActivity.this, "login_type", "4");

                    LoadView.stopLoading();
                    //注册完成之后进入到游戏公告界面
                    AnnouncementActivity.Open(mContext);

                    // While the storage permission is being asked for, its answer closes this screen.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        finish();//关闭activity
                    }
                } else {
                    LoadView.stopLoading();
                    if (userInfo != null) {
                        ToastUtil.showInfo(mContext, userInfo.getMsg());
                    }
                }

            }
        });
    }



    /**
     * Copies version, device and OS fields from DataStore's device info into the given map, and
     * adds nothing if DataStore's instance is null.
     */
    private void addDeviceMessage(Map<String, String> params) {
        if (DataStore.getInstance() != null) {
            params.put("version", DataStore.getInstance().getDeviceInfo().getVersion());
            params.put("device", DataStore.getInstance().getDeviceInfo().getDevice());
            params.put("device_brand", DataStore.getInstance().getDeviceInfo().getDevice_brand());
            params.put("device_model", DataStore.getInstance().getDeviceInfo().getDevice_model());
            params.put("device_id", DataStore.getInstance().getDeviceInfo().getDevice_id());
            params.put("device_os", DataStore.getInstance().getDeviceInfo().getSystem_version());
        }

    }
    /**
     * Stores the caller in DataStore, where the ll_login branch reads it back. It then starts this
     * screen with request code 1014 and CLEAR_TOP. Unlike the binding screen, the caller is not
     * finished.
     */
    public static void open(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SDKFastLoginActivity.class);
            DataStore.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent,1014);
        }
    }

    /**
     * Creates the Facebook AppEventsLogger on first use and keeps it in DataStore, so the login
     * event below shares the same logger.
     */
    public void logRegisterEvent(String userName){
        if(DataStore.getInstance().getFbLogger()==null){
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle parameters = new Bundle();
        // The registration method is always "fastRegister" here, and the user name travels as a
        // custom parameter.
        parameters.putString("fb_registration_method", "fastRegister");
        parameters.putString("userName", userName);
        DataStore.getInstance().getFbLogger().logEvent("fb_mobile_complete_registration",parameters);
    }
    /**
     * Uses the same lazily created logger and records a custom "login" event carrying the user
     * name.
     */
    public void logLoginEvent(String userName){
        if(DataStore.getInstance().getFbLogger()==null){
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle parameters = new Bundle();
        parameters.putString("userName", userName);
        DataStore.getInstance().getFbLogger().logEvent("login",parameters);
    }
}
