/*
 * Runs an account-and-password login screen and also starts Google and Facebook sign-in through
 * LoginApi. A typed login is checked in sdkLogin, added to a comma-separated history preference,
 * and then posted by loginServer. A successful reply is parsed into UserInfo and stored in the
 * DataStore singleton and in preferences. It is optionally added to the saved-account list under
 * "selectphone", reported to AppsFlyer, the Facebook event logger and the app's AppLoginListener,
 * and then the activity closes. The same saved-account list feeds the SpinerPopWindow drop-down,
 * whose item and remove callbacks refill the two text fields. Social logins come back through
 * onActivityResult into LoginApi and end by setting a result code on this activity instead of
 * calling the app listener.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.entity.SelectPhone;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.RemoveUserinfoListner;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.popupwindow.SpinerPopWindow;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.FirebaseUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.widget.CircleImageView;
import com.common.lib.widget.LoadView;
import com.common.lib.widget.LoginHeaderView;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are looked up by their layout id names, and onClick matches clicks by resolving those same
 * names with ResourceUtil.getId, so a renamed id must be changed in both places.
 */
public class SDKLoginActivity extends BaseActivity {
    private static final String TAG = "SDKLoginActivity";
    private ImageView iv_vpsd, iv_google_login, iv_facebook_login;
    private EditText et_user_psd, et_user_name;
    private TextView tv_login, tv_forgot_psd;
    private View ll_register, login_view;
    private View iv_login_name_list, iv_login_back;
    private RelativeLayout goback_rl;
    private CheckBox cb_remember_psd;
    private String account;
    private String psd;
    /**
     * Starts as false and is only used to seed accountListShowing below.
     */
    private Boolean flag = false;
    private SpinerPopWindow<SelectPhone> mSpinerPopWindow;
    private CircleImageView iv_account;//账号图标
    /**
     * Saved accounts read once in getExtraParams; itemClickListener indexes into this list by row
     * position, so it has to hold the same rows the popup shows.
     */
    private List<SelectPhone> data = null;
    /**
     * Filled by setRememberAccount from the "selectphone" preference each time the fields are
     * prefilled.
     */
    private List<SelectPhone> getcachedata = null;
    /**
     * Tracks whether the account drop-down is open so the list icon can toggle it; it is reset on
     * dismiss, on item click and after a removal.
     */
    private Boolean accountListShowing = flag;
    /**
     * Comma-split history from the account_history_list preference, newest first, because sdkLogin
     * prepends new names; for example "bob123,amy456" gives two entries.
     */
    private String[] accountList;
    private String cacheaccount;
    private String cachepsw;
    /**
     * Created in processLogic; onActivityResult forwards every result to it, so it must exist
     * before any sign-in screen returns.
     */
    private LoginApi loginApi;
    private LoginHeaderView login_header_view;
    private String login_type;
    private String login_channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when no login has been recorded yet.
        String accountHistory = (String) SharedPreferenceUtil.getPreference(SDKLoginActivity.this, "account_history_list", "");
        L.e("accountHistory", "----->" + accountHistory);
        accountList = accountHistory.split(",");
    }

    @Override
    protected void findViewById() {

        // Each name must match a view id in the activity_sdk_login layout set in loadViewLayout.
        iv_vpsd = findViewById("iv_vpsd");
        et_user_psd = findViewById("et_user_psd");
        tv_login = findViewById("tv_login");
        et_user_name = findViewById("et_user_name");
        cb_remember_psd = findViewById("cb_remember_psd");
        ll_register = findViewById("ll_register");
        iv_google_login = findViewById("iv_google_login");
        iv_facebook_login = findViewById("iv_facebook_login");
        tv_forgot_psd = findViewById("tv_forgot_psd");
        iv_account = findViewById("iv_account");
        iv_login_name_list = findViewById("iv_login_name_list");
        iv_login_back = findViewById("iv_login_back");
        login_view = findViewById("login_view");
        goback_rl = findViewById("iv_login_back_rl");
        View fr_select = findViewById("fr_select");
        fr_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the eye icon's selected state first and then picks the transformation from
                // the new state: selected shows the password as plain text, unselected masks it.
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
        setContentView("activity_sdk_login");
    }

    /**
     * Sends the account and psd fields, not the live text boxes, so sdkLogin must fill them first;
     * the common parameters from UrlUtil are extended with credentials and channel tags and posted
     * while a loading overlay is shown.
     */
    private void loginServer(String channel) {
        LoadView.showLoading(this);
        HashMap<String, String> hashMap = UrlUtil.getUrlDataParams();
        hashMap.put("name", account);
        hashMap.put("password", psd);
        hashMap.put("channel", channel);
        hashMap.put("channel_id", "3");
        UrlHttpUtil.post(Constant.DATA_SDK_LOGIN, hashMap, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String msg) {
                // A transport failure hides the overlay, shows a network toast and passes the code
                // and message to the app listener when one is registered.
                LoadView.stopLoading(3);
                L.e("请求结果", msg);
                ToastUtil.showNetwork(SDKLoginActivity.this);
                if (DataStore.getInstance().getAppLoginListener() != null) {
                    DataStore.getInstance().getAppLoginListener().onLoginFailed(code, msg);
                }
            }

            @Override
            public void onResponseData(final String response) {
                try {
                    L.e("请求结果", response);
                    final UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                    // A null parse, a code other than 1, or a missing data object all count as
                    // failure; the toast shows the server message, or a network-check string when
                    // parsing returned null, and the app listener is not called on this branch.
                    if (userInfo == null || userInfo.getCode() != 1 || userInfo.getData() == null) {
                        LoadView.stopLoading();
                        ToastUtil.showInfo(SDKLoginActivity.this.mContext, userInfo == null ? getString(R.string.please_check_net) : userInfo.getMsg());
                        return;
                    }
                    // The saved-account list and the remembered credentials are updated only when
                    // the remember box is ticked at the moment the reply arrives.
                    if (cb_remember_psd.isChecked()) {

                        SelectPhone select = new SelectPhone();
                        select.setUserid(userInfo.getData().getId());
                        select.setName(account);
                        select.setPassword(psd);
                        String userid = userInfo.getData().getId();

                        List<SelectPhone> selectAccount = new ArrayList<>();
                        List<SelectPhone> selectBean = SharedPreferenceUtil.getSelectBean(SDKLoginActivity.this.mContext, "selectphone");
                        if (selectBean != null && selectBean.size() > 0) {
                            // Drops earlier entries with this user id before the new entry goes in
                            // at index 0; setRememberAccount and removeuserinfosuccess both read
                            // index 0 as the account to prefill.
                            for (int i = 0; i < selectBean.size(); i++) {
                                SelectPhone savedAccount = selectBean.get(i);
                                if (userid.equals(savedAccount.getUserid())) {
                                    selectBean.remove(i);
                                }
                            }
                            selectBean.add(0, select);
                            SharedPreferenceUtil.putSelectBean(SDKLoginActivity.this.mContext, selectBean, "selectphone");
                        } else {
                            selectAccount.add(select);
                            SharedPreferenceUtil.putSelectBean(SDKLoginActivity.this.mContext, selectAccount, "selectphone");
                        }
                        SharedPreferenceUtil.savePreference(SDKLoginActivity.this, "account", account);
                        SharedPreferenceUtil.savePreference(SDKLoginActivity.this, "psd", psd);
                        // Any non-empty login_type other than "4" makes setRememberAccount prefill
                        // from the "selectphone" list.
                        SharedPreferenceUtil.savePreference(SDKLoginActivity.this, "login_type", "3");
                    }
                    if (userInfo != null && userInfo.getData() != null) {
                        // Marks the session as logged in and keeps the raw reply under
                        // key_login_res; the token is saved only when present, while token_expire
                        // is saved as returned.
                        DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                        SharedPreferenceUtil.savePreference(SDKLoginActivity.this, "key_login_res", response);
                        if (userInfo.getData().getToken() != null)
                            SharedPreferenceUtil.savePreference(SDKLoginActivity.this, "token", userInfo.getData().getToken());
                        SharedPreferenceUtil.savePreference(SDKLoginActivity.this, "token_expire", userInfo.getData().getToken_expire());
                    }
                    // The remaining steps wait until the overlay has closed: analytics events, the
                    // app listener with the full response, the announcement screen, and then
                    // closing this screen and any open SDKRegisterActivity.
                    LoadView.stopLoading(2, new LoadView.DismissListener() {
                        @Override
                        public void dismiss() {
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            if (userInfo != null && userInfo.getData() != null) {
                                eventValue.put("user_name", userInfo.getData().getName());
                            }
                            AppsFlyerLib.getInstance().trackEvent(SDKLoginActivity.this, "af_login", eventValue);
                            if (userInfo != null && userInfo.getData() != null) {
                                logLoginEvent(userInfo.getData().getName());
                            }

                            if (DataStore.getInstance().getAppLoginListener() != null) {
                                DataStore.getInstance().getAppLoginListener().onLoginSuccess(response, 1);
                            }
                            AnnouncementActivity.Open(mContext);
                            finish();
                            AppManager.getAppManager().finishActivity(SDKRegisterActivity.class);
                        }
                    });

                } catch (Exception e) {
                    // An exception from parsing or storage is only printed, and no toast or
                    // listener call follows it.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void processLogic() {
        //显示上次填写的账号和密码
        setRememberAccount();
        // setRememberAccount runs before loginApi exists, and it does not use loginApi.
        loginApi = new LoginApi(this);
    }

    /**
     * Prefills the fields from storage according to login_type. An empty type leaves the fields
     * unchanged. Type "4" uses the account_fast and psw_fast keys, and each one is set only when
     * it is non-empty. Any other type uses the first saved account, or clears both fields when
     * that account has an empty name. An empty saved list leaves the fields as they are.
     */
    private void setRememberAccount() {
        login_type = (String) SharedPreferenceUtil.getPreference(SDKLoginActivity.this, "login_type", "");
        Log.e(TAG, "setRememberAccount:login_type   ---  > " + login_type);

        if (TextUtils.isEmpty(login_type)) {
            return;
        } else {
            if ("4".equals(login_type)) {
                Log.e(TAG, "setRememberAccount:--- >账号密码  " + SharedPreferenceUtil.getPreference(this, "account_fast", ""));
                if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(this, "account_fast", ""))) {
                    et_user_name.setText((String) SharedPreferenceUtil.getPreference(this, "account_fast", ""));
                }
                if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(this, "psw_fast", ""))) {
                    et_user_psd.setText((String) SharedPreferenceUtil.getPreference(this, "psw_fast", ""));
                }
            } else {
                getcachedata = SharedPreferenceUtil.getSelectBean(mContext, "selectphone");
                if (getcachedata != null && getcachedata.size() > 0) {
                    SelectPhone selectPhone = getcachedata.get(0);
                    cacheaccount = selectPhone.getName();
                    cachepsw = selectPhone.getPassword();
                    if (!TextUtils.isEmpty(cacheaccount)) {
                        et_user_name.setText(cacheaccount);
                        et_user_psd.setText(cachepsw);
                    } else {
                        et_user_name.setText(null);
                        et_user_psd.setText(null);
                    }

                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: 重新打开activity   ");

    }

    @Override
    protected void onResume() {
        // Prefills the fields every time the screen returns to the front, so text typed before
        // leaving is replaced by the stored account.
        super.onResume();
        //显示上次填写的账号和密码
        setRememberAccount();
        Log.e(TAG, "onResume: 重新打开activity   ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart: 重新打开activity   ");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Empty body with no super call, so the back key does nothing; the user leaves through the
     * back arrow, the register link or a finished login.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void setListener() {
        tv_login.setOnClickListener(this);
        ll_register.setOnClickListener(this);
        tv_forgot_psd.setOnClickListener(this);
        goback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without a transition animation and opens the other-login
                // screen in its place.
                SDKLoginActivity.this.finish();
                overridePendingTransition(0, 0);
                SDKOtherLoginActivity.Open(SDKLoginActivity.this);
            }
        });
        iv_login_name_list.setOnClickListener(this);
    }


    @Override
    protected void getExtraParams() {
        // The list is read only here, so accounts saved by a later login are not picked up by the
        // popup while this instance lives.
        data = SharedPreferenceUtil.getSelectBean(mContext, "selectphone");
        mSpinerPopWindow = new SpinerPopWindow<>(this, data, itemClickListener, removeUserinfoListner);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
    }

    //移除历史账号信息监听
    private RemoveUserinfoListner removeUserinfoListner = new RemoveUserinfoListner() {
        @Override
        public void removeuserinfosuccess(int position, List<SelectPhone> data) {
            if (data != null && data.size() > 0) {
                data.remove(position);
                SharedPreferenceUtil.putSelectBean(mContext, data, "selectphone");
                accountListShowing = false;
                List<SelectPhone> savedAccounts = SharedPreferenceUtil.getSelectBean(SDKLoginActivity.this, "selectphone");

                if (savedAccounts != null && savedAccounts.size() > 0) {
                    SelectPhone selectPhone = savedAccounts.get(0);
                    et_user_name.setText(selectPhone.getName());
                    et_user_psd.setText(selectPhone.getPassword());
                } else {
                    et_user_name.setText(null);
                    et_user_psd.setText(null);
                }

            }
        }
    };
    /**
     * Keeps the open flag in step when the popup closes by an outside touch rather than through
     * the list icon.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            accountListShowing = false;
        }
    };
    //账号弹框监听
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Reads the chosen row from this class's data field, not from the adapter, so the position
        // must line up with that list.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            //点击条目后填入所选账号和密码
            mSpinerPopWindow.dismiss();
            accountListShowing = false;
            SelectPhone selectPhone = data.get(pos);
            String name = selectPhone.getName();
            String password = selectPhone.getPassword();
            et_user_name.setText(name);
            et_user_psd.setText(password);

        }
    };


    @Override
    public void onClick(View view) {
        // The checks are separate ifs, not else-ifs; each compares the clicked id with one
        // resolved name, and at most one can match.
        if (view.getId() == ResourceUtil.getId(this, "tv_login")) {
            // Every login entry point refuses to start while DataStore already reports a session.
            if (DataStore.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
                return;
            }
            sdkLogin();
        }
        if (view.getId() == ResourceUtil.getId(this, "ll_register")) {
            // Opens registration from the activity stored by Open rather than from this one, then
            // closes this screen.
            SDKRegisterActivity.Open((Activity) DataStore.getInstance().getContext());
            overridePendingTransition(0, 0);
            finish();
        }
        if (view.getId() == ResourceUtil.getId(this, "iv_login_name_list")) {
            //切换历史账号弹框的显示
            if (accountListShowing) {
                accountListShowing = false;
                if (mSpinerPopWindow != null) {
                    mSpinerPopWindow.dismiss();
                }
            } else {
                accountListShowing = true;
                if (mSpinerPopWindow != null) {
                    mSpinerPopWindow.showAsDropDown(login_view);
                }
            }
        }
        if (view.getId() == ResourceUtil.getId(this, "iv_google_login")) {
            if (DataStore.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
                return;
            }
            // The overlay is shown before the Google flow starts, and onGoogleLoginResult hides it
            // on failure.
            LoadView.showLoading(this);
            loginApi.initGoogleLogin(this);
            loginApi.googleLogin(this);
        }
        if (view.getId() == ResourceUtil.getId(this, "iv_facebook_login")) {
            if (DataStore.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
                return;
            }
            // No overlay is shown until Facebook returns a token, so onFailed and onCancel only
            // need to show a toast.
            loginApi.facebookLogin(this, new FaceBookLoginListener() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    L.e("登陆成功--->", "facebook access token received");
                    LoadView.showLoading(SDKLoginActivity.this);
                    // Exchanges the Facebook result with the server under the "facebook" tag; the
                    // reply is handled much like a Google login.
                    loginApi.fbTokenSign(new AppLoginListener() {
                        @Override
                        public void onLoginSuccess(String response, int showWindow) {
                            final UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                            if (userInfo != null && userInfo.getData() != null) {
                                DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                            }
                            FirebaseUtil.getFirebaseToken(SDKLoginActivity.this.mContext, userInfo.getData().getToken());
                            //联运
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            if (userInfo != null && userInfo.getData() != null) {
                                eventValue.put("user_name", userInfo.getData().getName());
                            }
                            AppsFlyerLib.getInstance().trackEvent(SDKLoginActivity.this, "af_login", eventValue);
                            if (userInfo != null && userInfo.getData() != null) {
                                logLoginEvent(userInfo.getData().getName());
                            }
                            // A new-user flag of 1 also sends a registration event to AppsFlyer
                            // and the Facebook logger, besides the login event.
                            if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {
                                Map<String, Object> eventValue2 = new HashMap<String, Object>();
                                if (userInfo != null && userInfo.getData() != null) {
                                    eventValue2.put("user_name", userInfo.getData().getName());
                                }
                                AppsFlyerLib.getInstance().trackEvent(SDKLoginActivity.this, "註冊", eventValue2);
                                if (userInfo != null && userInfo.getData() != null) {
                                    logRegisterEvent(userInfo.getData().getName());
                                }
                            }
                            Intent intent = new Intent();
                            intent.putExtra("success_message_login", response);

                            // The raw response goes back to the caller in the result intent; the
                            // activity closes only after the overlay has been dismissed.
                            setResult(1006, intent);
                            LoadView.stopLoading(2, new LoadView.DismissListener() {
                                @Override
                                public void dismiss() {
                                    finish();
                                    AppManager.getAppManager().finishActivity(SDKRegisterActivity.class);
                                }
                            });
                        }

                        @Override
                        public void onLoginFailed(int code, String msg) {
                            LoadView.stopLoading(3);
                            Toast.makeText(SDKLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("error_message_facebook_login", msg);
                            // On failure the activity still returns a result, carrying the error
                            // message, and closes at once.
                            setResult(1007, intent);
                            finish();
                        }

                        @Override
                        public void onLogincancel() {

                        }
                    }, "facebook");
                }

                @Override
                public void onFailed(String msg) {
                    Toast.makeText(SDKLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(SDKLoginActivity.this, R.string.account_login_cancel, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (view.getId() == ResourceUtil.getId(this, "tv_forgot_psd")) {
            // Forgot-password needs the URL data in DataStore; without it a device-not-active
            // toast is shown instead.
            if (DataStore.getInstance().getUrlData() == null) {
                Toast.makeText(this, R.string.device_not_active, Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, SdkFindPasswordActivity.class));
            L.e("URL--->", DataStore.getInstance().getUrlData().getPassopt() + "&platform=sdk&origin=sdk");
        }
    }

    /**
     * Trims both inputs, then checks them in this order: empty account, empty password, account
     * shorter than 6, password shorter than 6. For example, " user1 " trims to "user1", whose
     * length of 5 gives the short-account toast.
     */
    private void sdkLogin() {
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
        // Unticking the box clears the remembered account and psd preferences even before the
        // server replies.
        if (cb_remember_psd.isChecked()) {
            SharedPreferenceUtil.savePreference(this, "account", account);
            SharedPreferenceUtil.savePreference(this, "psd", psd);
        } else {
            SharedPreferenceUtil.savePreference(this, "account", "");
            SharedPreferenceUtil.savePreference(this, "psd", "");
        }
        String history = (String) SharedPreferenceUtil.getPreference(SDKLoginActivity.this, "account_history_list", "");
        if (TextUtils.isEmpty(history)) {
            SharedPreferenceUtil.savePreference(this, "account_history_list", account);
        } else {
            // Wraps both sides in commas so that only whole names match: with history "amy456" and
            // account "bob123", ",amy456," lacks ",bob123,", so the history becomes
            // "bob123,amy456", while "bob12" would not match inside "bob123".
            if (!("," + history + ",").contains("," + account + ",")) {
                history = account + "," + history;
                SharedPreferenceUtil.savePreference(this, "account_history_list", history);
            }
        }
        // The request is posted only after the preferences are written, so a failed login still
        // leaves the account in the history.
        loginServer("krw");
    }

    /**
     * Stores the caller in DataStore, which the register link later uses, and starts this screen
     * for a result with CLEAR_TOP; a null caller does nothing.
     */
    public static void Open(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SDKLoginActivity.class);
            DataStore.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook handler first; only the Google sign-in request code is
        // also routed to onGoogleLoginResult.
        loginApi.onFacebookResult(requestCode, resultCode, data);
        if (requestCode == BaseCommonApi.RC_SIGN_IN) {
            onGoogleLoginResult(data);
        }
    }

    private void onGoogleLoginResult(Intent data) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent
                (data);
        try {
            // getResult throws ApiException when sign-in did not succeed, which sends control to
            // the catch block below.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Log.e(TAG, "onGoogleLoginResult: google  idtoken received");
            // Passes the Google account to LoginApi under the "google" tag; the callbacks below
            // handle the server's reply.
            loginApi.firebaseAuthWithGoogle(account, new AppLoginListener() {
                @Override
                public void onLoginSuccess(String response, int showWindow) {
                    final UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                    if (userInfo != null && userInfo.getData() != null) {
                        FirebaseUtil.getFirebaseToken(SDKLoginActivity.this.mContext, userInfo.getData().getToken());
                    }
                    DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                    //联运
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    if (userInfo != null && userInfo.getData() != null) {
                        eventValue.put("user_name", userInfo.getData().getName());
                    }
                    AppsFlyerLib.getInstance().trackEvent(SDKLoginActivity.this, "af_login", eventValue);
                    if (userInfo != null && userInfo.getData() != null) {
                        logLoginEvent(userInfo.getData().getName());
                    }
                    // As with Facebook, a new-user flag of 1 adds registration events to the login
                    // events.
                    if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {
                        Map<String, Object> eventValue2 = new HashMap<String, Object>();
                        if (userInfo != null && userInfo.getData() != null) {
                            eventValue2.put("user_name", userInfo.getData().getName());
                        }
                        AppsFlyerLib.getInstance().trackEvent(SDKLoginActivity.this, "註冊", eventValue2);
                        if (userInfo != null && userInfo.getData() != null) {
                            logRegisterEvent(userInfo.getData().getName());
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("success_message_login", response);

                    // Returns the raw response to the caller and closes after the overlay is
                    // dismissed, together with any open SDKRegisterActivity.
                    setResult(1008, intent);
                    LoadView.stopLoading(2, new LoadView.DismissListener() {
                        @Override
                        public void dismiss() {
                            finish();
                            AppManager.getAppManager().finishActivity(SDKRegisterActivity.class);
                        }
                    });
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    // Unlike the Facebook failure path, this one sets no result and keeps the
                    // screen open so the user can retry.
                    LoadView.stopLoading(3);
                    Toast.makeText(SDKLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLogincancel() {

                }
            }, "google");
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Toast.makeText(this, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            Log.w(TAG, "Google sign in failed", e);
            LoadView.stopLoading(3);
        }
    }

    /**
     * Creates the Facebook AppEventsLogger on first use and keeps it in DataStore, so this method
     * and logRegisterEvent share one logger.
     */
    public void logLoginEvent(String username) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
        Bundle params = new Bundle();
        params.putString("userName", username);
        DataStore.getInstance().getFbLogger().logEvent("login", params);
    }

    /**
     * Same lazy logger setup as logLoginEvent, but it logs a "register" event with the user name.
     */
    public void logRegisterEvent(String username) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(fbLogger);
        }
        Bundle params = new Bundle();
        params.putString("userName", username);
        DataStore.getInstance().getFbLogger().logEvent("register", params);
    }
}
