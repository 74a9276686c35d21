/*
 * Shows the third-party login screen (Google, Facebook, Naver and Huawei) along with links to fast
 * login, account login, the service terms and language switching. A click handler starts each
 * provider's flow through LoginApi, and the provider's token is exchanged with the server. On
 * success, the shared DataStore is marked logged in and analytics events are recorded. The global
 * AppLoginListener is then notified and a result intent is set before the screen closes. Google
 * and Huawei report back through onActivityResult, so loginApi must exist before any click or
 * result arrives.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.Store;
import com.common.lib.WebViewActivity;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.NaverLoginListener;
import com.common.lib.listener.NaverUserMessageListener;
import com.common.lib.popupwindow.SwitchLanguageDialog;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.FirebaseUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.LanguageUtils;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;
import com.common.lib.widget.LoadView;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.nhn.android.naverlogin.OAuthLogin;

import java.util.HashMap;
import java.util.Map;

public class SDKOtherLoginActivity extends BaseActivity {

    private static final String TAG = "SDKOtherLoginActivity";

    /**
     * Channel flag read from the server URL data in getExtraParams; showloginChannel uses it to
     * choose between the Google and Huawei buttons.
     */
    private String show_login_channel;
    /**
     * Language code appended as a query parameter to the service-terms URL; it comes from the
     * stored locale, or from the system language when none is stored.
     */
    private String language;

    //Google登陆
    private View view_google_login;

    /**
     * Created in processLogic and used by every provider flow and by onStart, so processLogic must
     * run before either.
     */
    private LoginApi loginApi;

    //Facebook登陆
    private View view_facebook_login;

    //NaverOauth登陆
    private View view_naver_login;

    // 快速登录
    private View view_fast_login;

    // 注册登录
    private View view_account_login;

    private AppCompatCheckBox cb_protocol;
    private TextView tv_service_protocol;

    // Google登陆渠道
    public static final String GOOGLE_CHANEL = "1";
    // FaceBook登陆渠道
    public static final String FACEBOOK_CHANEL = "2";
    // Naver登陆渠道
    public static final String NAVER_CHANEL = "3";


    //华为登陆
    private View view_huawei_login;

    //切换语言
    private LinearLayout language_cut_ll;

    /**
     * Binds views by resource name, then applies channel visibility. show_login_channel must
     * already be set here; if it is still null it counts as empty and Google is shown.
     */
    @Override
    protected void findViewById() {

        view_google_login = findViewById("view_google_login");
        view_facebook_login = findViewById("view_facebook_login");
        view_naver_login = findViewById("view_naver_login");
        view_fast_login = findViewById("view_fast_login");
        view_account_login = findViewById("view_account_login");
        cb_protocol = findViewById("cb_login_protocol");
        tv_service_protocol = findViewById("tv_service_protocol");
        // 华为登陆
        view_huawei_login = findViewById("view_huawei_login");

        //切换语言
        language_cut_ll = findViewById("login_language_cut");

        showloginChannel(show_login_channel);

    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_sdk_other_login");
    }


    /**
     * 根据后台字段控制显示
     * 1.显示Google，不显示huawei
     * 2.显示huawei,不显示Google
     * 3.都显示
     * @param login_channel
     */
    private void showloginChannel(String login_channel) {

        Log.e(TAG, "showloginChannel: login_channel   --- >  "+login_channel );
        if (TextUtils.isEmpty(login_channel)){
            // 显示google，不显示huawei
            view_google_login.setVisibility(View.VISIBLE);
            view_huawei_login.setVisibility(View.GONE);

        }else {
            // "1" shows only Google, "2" shows only Huawei and "3" shows both. Any other value
            // leaves both buttons with their layout visibility.
            if (GOOGLE_CHANEL.equals(login_channel)){
                // 显示Google，不显示huawei
                view_google_login.setVisibility(View.VISIBLE);
                view_huawei_login.setVisibility(View.GONE);

            }else if (FACEBOOK_CHANEL.equals(login_channel)){
                // 显示huawei,不显示Google
                view_google_login.setVisibility(View.GONE);
                view_huawei_login.setVisibility(View.VISIBLE);

            }else if (NAVER_CHANEL.equals(login_channel)){
                // 都显示
                view_google_login.setVisibility(View.VISIBLE);
                view_huawei_login.setVisibility(View.VISIBLE);

            }

        }



    }

    @Override
    protected void processLogic() {
        // Passes the activity so LoginApi can start provider sign-in flows from it.
        loginApi = new LoginApi(this);
    }

    @Override
    protected void setListener() {

        // Every clickable view routes to this activity's onClick, which dispatches by comparing
        // view ids resolved by name.
        view_google_login.setOnClickListener(this);
        view_facebook_login.setOnClickListener(this);
        view_naver_login.setOnClickListener(this);
        view_fast_login.setOnClickListener(this);
        view_account_login.setOnClickListener(this);

        // Setting the underline flag this way replaces any paint flags already on the view rather
        // than adding to them.
        tv_service_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_service_protocol.getPaint().setAntiAlias(true);//抗锯齿
        tv_service_protocol.setOnClickListener(this);

        // 华为登陆
        view_huawei_login.setOnClickListener(this);

        //切换语言
        language_cut_ll.setOnClickListener(this);

    }

    @Override
    protected void getExtraParams() {
        // May be null or empty, which showloginChannel treats as Google only.
        show_login_channel = DataStore.getInstance().getUrlData().getShow_login_channel();

        if(TextUtils.isEmpty(Store.getLanguageLocal(DataStore.getInstance().getContext()))){
            language = LanguageUtils.getCurrentLanguage();
        }else {
            language = Store.getLanguageLocal(DataStore.getInstance().getContext());
            // A stored "en" is widened to "en_US" before it goes into the terms URL; other stored
            // values pass through unchanged.
            if(language.equals("en")){
                language = "en_US";
            }
            Log.e(TAG,"post:language "+language);
        }

    }

    @Override
    public void onClick(final View v) {
        // Each id is looked up by name on every click, and the first branch that matches handles
        // the click.
        if (v.getId() == ResourceUtil.getId(this,"view_google_login")) {//Google登陆
            if (checkIsLogin()) {
                return;
            }
            // The loading view is shown before Google sign-in starts; onGoogleLoginResult stops it
            // on both success and failure.
            LoadView.showLoading(SDKOtherLoginActivity.this);
            loginApi.initGoogleLogin(this);
            loginApi.googleLogin(SDKOtherLoginActivity.this);

        } else if (v.getId() == ResourceUtil.getId(this,"view_facebook_login")) {//Facebook登陆
            if (checkIsLogin()) {
                return;
            }
            // Facebook sign-in hands back a LoginResult. Only then is the loading view shown and
            // the token exchanged with the server via fbTokenSign on channel "2".
            loginApi.facebookLogin(this, new FaceBookLoginListener() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    L.e("登陆成功--->", "AccessToken received");
                    LoadView.showLoading(SDKOtherLoginActivity.this);
                    loginApi.fbTokenSign(new AppLoginListener() {
                        @Override
                        public void onLoginSuccess(String data, final int code) {
                            loginSuccessSaveEvent(data);
                            UserInfo userInfo= FastJson.pareseObject(data, UserInfo.class);
                            // The Firebase push token is only registered when the server reply
                            // parses and reports code 1.
                            if(userInfo!=null&&userInfo.getData()!=null&&userInfo.getCode()==1){
                                FirebaseUtil.getFirebaseToken(mContext,userInfo.getData().getToken());
                            }
                            if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                                // The global listener always receives code 1 here, whatever code
                                // the server callback passed in.
                                DataStore.getInstance().getAppLoginListener().onLoginSuccess(data, 1);
                            }

                            // Activity result
                            Intent intent = new Intent();
                            intent.putExtra("success_message_login", data);
                            // Result code 1006 marks a Facebook login; the raw server JSON travels
                            // in the "success_message_login" extra.
                            setResult(1006, intent);


                            // Closing waits for the loading view to dismiss. Then this screen and
                            // any open SDKRegisterActivity are finished and the announcement
                            // screen opens.
                            LoadView.stopLoading(2, new LoadView.DismissListener() {
                                @Override
                                public void dismiss() {
                                    finish();

                                    // 关闭注册页面
                                    AppManager.getAppManager().finishActivity(SDKRegisterActivity.class);
                                    // 打开公告页面
                                    AnnouncementActivity.Open(mContext);

                                }
                            });
                        }

                        @Override
                        public void onLoginFailed(final int code, final String message) {
                            Toast.makeText(SDKOtherLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                                DataStore.getInstance().getAppLoginListener().onLoginFailed(code, message);
                            }

                            LoadView.stopLoading(3, new LoadView.DismissListener() {
                                @Override
                                public void dismiss() {

                                }
                            });
                        }

                        @Override
                        public void onLogincancel() {

                        }
                    }, FACEBOOK_CHANEL);

                }

                @Override
                public void onFailed(String error) {
                    // A Facebook SDK failure or cancel only shows a toast; no loading view was
                    // shown yet, so there is nothing to stop.
                    Toast.makeText(SDKOtherLoginActivity.this, R.string.account_login_failure, Toast.LENGTH_SHORT).show();
                    L.d("facebook登陆失败", error);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(SDKOtherLoginActivity.this, R.string.account_login_cancel, Toast.LENGTH_SHORT).show();
                    L.d("facebook登陆失败", "取消登陆");
                }
            });

        } else if (v.getId() == ResourceUtil.getId(this,"view_naver_login")) {//NaverOauthLogin登录
            if (checkIsLogin()) {
                return;
            }
            // Naver runs in three steps: OAuth login, a profile request, and then the server
            // exchange in naverTokenSign with the profile and access token on channel "3".
            loginApi.naverLogin(this, new NaverLoginListener() {

                @Override
                public void onSuccess(final OAuthLogin oAuthLogin) {
                    L.e("Naver登陆成功--->",
                            "TokenType--->" + oAuthLogin.getTokenType(SDKOtherLoginActivity.this));
                    // The loading view is shown once OAuth succeeds and stays up through the
                    // profile request and the server exchange.
                    LoadView.showLoading(SDKOtherLoginActivity.this);
                    loginApi.getNaverLoginUserMessage(SDKOtherLoginActivity.this, oAuthLogin, new NaverUserMessageListener() {
                        @Override
                        public void onGetMessageSuccess(String userMessage) {
                            L.e("Naver用户信息", "获取用户信息成功---" + userMessage);
                            String authToken = oAuthLogin.getAccessToken(SDKOtherLoginActivity.this);
                            oAuthLogin.getAccessToken(SDKOtherLoginActivity.this);
                            loginApi.naverTokenSign(userMessage, authToken, new AppLoginListener() {
                                @Override
                                public void onLoginSuccess(String data, int code) {
                                    loginSuccessSaveEvent(data);

                                    if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                                        DataStore.getInstance().getAppLoginListener().onLoginSuccess(data, 1);
                                    }

                                    Intent intent = new Intent();
                                    intent.putExtra("success_message_login", data);
                                    // Result code 1015 marks a Naver login. Unlike the Facebook
                                    // and Google paths, this success does not register a Firebase
                                    // token or open the announcement screen.
                                    setResult(1015, intent);

                                    LoadView.stopLoading(2, new LoadView.DismissListener() {
                                        @Override
                                        public void dismiss() {
                                            finish();

                                            // 关闭注册页面
                                            AppManager.getAppManager().finishActivity(SDKRegisterActivity.class);

                                        }
                                    });
                                }

                                @Override
                                public void onLoginFailed(int code, String message) {
                                    // On failure the loading view closes and the screen stays open
                                    // for another attempt.
                                    LoadView.stopLoading(3);
                                    Toast.makeText(SDKOtherLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                    if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                                        DataStore.getInstance().getAppLoginListener().onLoginFailed(code, message);
                                    }
                                }

                                @Override
                                public void onLogincancel() {

                                }
                            }, NAVER_CHANEL);

                        }

                        @Override
                        public void onGetMessageFail() {
                            L.e("Naver用户信息", "获取用户信息失败");
                            // Called on the profile request's own thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadView.stopLoading(3);
                                    Toast.makeText(SDKOtherLoginActivity.this, R.string.account_login_failure, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onFailed(OAuthLogin oAuthLogin) {
                    L.e("Naver登陆失败--->", "onFailed");
                    // An OAuth failure shows only a toast, since the loading view is not yet
                    // showing at this point.
                    Toast.makeText(SDKOtherLoginActivity.this, R.string.account_login_failure, Toast.LENGTH_SHORT).show();

                }
            });
        } else if (v.getId() == ResourceUtil.getId(this,"view_fast_login")) {// 快速登录

            // 关闭自身
            finish();
            // Passing 0, 0 suppresses the exit animation so the swap to the next login screen
            // looks seamless.
            overridePendingTransition(0, 0);

            SDKFastLoginActivity.open(this);

            // Records that fast login has been offered at least once; the flag is set after the
            // new screen is launched.
            SharedPreferenceUtil.savePreference(this, "is_already_used_fast_login", true);


        } else if (v.getId() == ResourceUtil.getId(this,"view_account_login")) {// 注册登录

            // 关闭自身
            finish();
            overridePendingTransition(0, 0);

            SDKLoginActivity.Open(this);

        } else if (v.getId() == ResourceUtil.getId(this,"tv_service_protocol")) {// 用户协议

            // Opens the service terms in the SDK web view, with the language from getExtraParams
            // as a query parameter.
            new WebViewActivity.Builder().setContext(mContext)
                    .setUrl(DataStore.getInstance().getUrlData().getService()+"?language="+language).build();


        }else if (v.getId() == ResourceUtil.getId(this,"view_huawei_login")) {// 华为登陆

            // The Huawei flow does not go through checkIsLogin. Its result arrives in
            // onActivityResult under request code 1002.
            signIn();

            LoadView.showLoading(SDKOtherLoginActivity.this);

        }else if (v.getId() == ResourceUtil.getId(this,"login_language_cut")) {// 切换语言

            // The language row opens SwitchLanguageDialog, not showLanguage.
            new SwitchLanguageDialog(this).show();

        }
    }

    /**
     * 选择语言
     */
    final String[] languageNames = {"简体中文", "英文", "繁体中文","跟随系统"};
    /**
     * locals must line up with languageNames by index. Index 3, "follow system", does not use locals[3].
     * It stores the current system language instead.
     */
    final String[] locals={"zh_CN","en","zh_TW","ko"};
    /**
     * Lists languageNames in a dialog and stores the chosen locale with Store.setLanguageLocal. It
     * then broadcasts "EVENT_REFRESH_LANGUAGE" on the "com.example.action" action for whatever
     * receivers listen for it.
     */
    public void showLanguage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("切换语言");
        builder.setItems(languageNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String currentLanguage;
                if(which==3){
                    currentLanguage= LanguageUtils.getCurrentLanguage();
                    Log.e(TAG, "onClick: language   --- >" +currentLanguage );
                }else {
                    currentLanguage=locals[which];
                }
                // The choice is only saved and broadcast; this method does not reload this screen
                // itself.
                Store.setLanguageLocal(SDKOtherLoginActivity.this, currentLanguage);
                Log.e(TAG, "onClick:  locals[which]   --- > "+ locals[which]);
                Intent intent = new Intent("com.example.action");
                intent.putExtra("msg", "EVENT_REFRESH_LANGUAGE");
                sendBroadcast(intent);
            }

        });
        builder.show();
    }

    private HuaweiIdAuthService mAuthManager;
    private HuaweiIdAuthParams mAuthParam;

    private void signIn() {
        // Requests an ID token and an access token. huaWeiLoginResult needs the ID token for
        // validateIdToken.
        mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setAccessToken().createParams();
        mAuthManager = HuaweiIdAuthManager.getService(this, mAuthParam);
        // Request code 1002 must match the branch in huaWeiLoginResult. The service is stored in
        // mAuthManager so later calls can reuse it.
        startActivityForResult(mAuthManager.getSignInIntent(), 1002);
    }

    /**
     * 启动华为账号授权登录并获取授权码
     */
    private void signInCode() {
        mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setProfile()
                .setAuthorizationCode()
                .createParams();
        mAuthManager = HuaweiIdAuthManager.getService(this, mAuthParam);
        startActivityForResult(mAuthManager.getSignInIntent(), 1003);
    }

    /**
     * 注销华为账号登录
     */
    private void signOut() {
        com.huawei.hmf.tasks.Task<Void> signOutTask = mAuthManager.signOut();
        signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                Log.i(TAG, "signOut Success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "signOut fail");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Forwards onStart to LoginApi; loginApi is null here unless processLogic has already run.
        loginApi.onStart();

    }


    /**
     * 处理登陆成功之后的逻辑
     */
    private void loginSuccessSaveEvent(String data) {

        // Parses the server JSON again. If it has no data object, the login flag is not set, but
        // the AppsFlyer login event is still sent with an empty map.
        UserInfo userInfo = FastJson.pareseObject(data, UserInfo.class);

        if (userInfo != null && userInfo.getData() != null) {
            DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
        }

        //AppsFlyer登陆事件AF记录
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (userInfo != null && userInfo.getData() != null) {
            eventValue.put("user_name", userInfo.getData().getName());

        }
        // Sends the AppsFlyer login event, and the Facebook login event when a user name is known.
        AppsFlyerLib.getInstance().trackEvent(this, "af_login", eventValue);
        if (userInfo != null && userInfo.getData() != null) {
            logLoginEvent((userInfo.getData().getName()));
        }

        // The is_new field in the user data decides it: 1 means the account was just created, so
        // registration events are sent as well; 0 means an existing account.
        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getIs_new() == 1) {//1 注册成功 0 登录成功
            //AppsFlyer注册事件AF记录
            Map<String, Object> registerEventValue = new HashMap<String, Object>();
            if (userInfo != null && userInfo.getData() != null) {
                registerEventValue.put("user_name", userInfo.getData().getName());

            }
            AppsFlyerLib.getInstance().trackEvent(this, "註冊", registerEventValue);
            if (userInfo != null && userInfo.getData() != null) {
                logRegisterEvent(userInfo.getData().getName());
            }
        }


    }

    /**
     * 检查是否已经登陆
     */
    private boolean checkIsLogin() {
        // Reads the shared login flag that loginSuccessSaveEvent sets. A true result shows a toast
        // and makes the caller abort its flow.
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 打开自身
     */
    public static void Open(Activity activity) {
        // A null caller is ignored without opening anything.
        if (activity == null) return;
        // A device that has not agreed to the protocol sees the protocol screen first; it opens this one on agreeing.
        if (!(boolean) SharedPreferenceUtil.getPreference(activity, "is_agree_protocol", false)) {
            SDKProtocolActivity.open(activity);
            return;
        }
        // The caller's activity becomes the shared DataStore context, which getExtraParams and
        // later flows read.
        Intent intent = new Intent(activity, SDKOtherLoginActivity.class);
        DataStore.getInstance().setContext(activity);
        // CLEAR_TOP removes any activities above an existing instance of this screen in the task
        // before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller receives this screen's result codes (1006, 1008, 1015) under request code
        // 1002.
        activity.startActivityForResult(intent,1002);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the Facebook and Huawei handlers; the Huawei handler checks
        // the request code itself, and Google is matched against RC_SIGN_IN.
        L.e("onActivityResult", "onActivityResult---SDKOtherLoginActivity" + "requestCode==" + requestCode);
        //facebook授权登陆
        loginApi.onFacebookResult(requestCode, resultCode, data);

        //华为授权登陆
        huaWeiLoginResult(requestCode, resultCode, data);

        if (requestCode == BaseCommonApi.RC_SIGN_IN) {
            //Google授权登陆
            onGoogleLoginResult(data);
        }


    }
    /**
     * Google授权登陆
     * @param data
     */
    private void onGoogleLoginResult(Intent data) {
        // getResult throws ApiException when Google sign-in failed or was cancelled, and the catch
        // block handles that case.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // Google Sign In was successful, authenticate with Firebase
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // The Google account is passed to firebaseAuthWithGoogle on channel "1". The success
            // path mirrors Facebook, with result code 1008.
            loginApi.firebaseAuthWithGoogle(account, new AppLoginListener() {
                @Override
                public void onLoginSuccess(String data, int code) {
                    loginSuccessSaveEvent(data);

                    UserInfo userInfo= FastJson.pareseObject(data, UserInfo.class);
                    if(userInfo!=null&&userInfo.getData()!=null&&userInfo.getCode()==1){
                        FirebaseUtil.getFirebaseToken(mContext,userInfo.getData().getToken());
                    }

                    if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                        DataStore.getInstance().getAppLoginListener().onLoginSuccess(data, 1);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("success_message_login", data);
                    setResult(1008, intent);
                    LoadView.stopLoading(2, new LoadView.DismissListener() {
                        @Override
                        public void dismiss() {
                            finish();

                            // 关闭注册页面
                            AppManager.getAppManager().finishActivity(SDKRegisterActivity.class);
                            // 打开公告页面
                            AnnouncementActivity.Open(mContext);

                        }
                    });
                }

                @Override
                public void onLoginFailed(int code, String message) {


                    LoadView.stopLoading(3);
                    Toast.makeText(SDKOtherLoginActivity.this, message, Toast.LENGTH_SHORT).show();

                    if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                        DataStore.getInstance().getAppLoginListener().onLoginFailed(code, message);
                    }

                }

                @Override
                public void onLogincancel() {

                }
            }, GOOGLE_CHANEL);
        } catch (ApiException e) {
            // Google Sign In failed, update UI appropriately
            Toast.makeText(SDKOtherLoginActivity.this, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            // On failure the toast shows the google_service_null message and the loading view
            // started in onClick is closed.
            Log.w(TAG, "Google sign in failed", e);
            LoadView.stopLoading(3);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 华为授权登陆结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void huaWeiLoginResult(int requestCode, int resultCode, Intent data) {
        // 1002 matches signIn. A successful task's ID token is checked on the server through
        // validateIdToken.
        if (requestCode == 1002) {
            //此处的requestCode的值与signIn()方法中startActivityForResult()方法的第二个参数一致。
            //处理登录成功的返回结果
            com.huawei.hmf.tasks.Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);

            if (authHuaweiIdTask.isSuccessful()) {
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();

                Log.i(TAG, huaweiAccount.getDisplayName() + " signIn success ");
                Log.i(TAG, "AccessToken received");

                Log.e(TAG, "onActivityResult:  idtoken received");
                Log.e(TAG, "onActivityResult: "+huaweiAccount.getOpenId());

                loginApi.validateIdToken(huaweiAccount.getIdToken(), new AppLoginListener() {
                            @Override
                            public void onLoginSuccess(String data, int code) {

                                Log.e(TAG, "onLoginSuccess: data  --- >  "+data );
                                loginSuccessSaveEvent(data);

                                UserInfo userInfo = FastJson.pareseObject(data, UserInfo.class);
                                if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                                    // The app listener is told of success only when the reply has
                                    // code 1. The screen finishes either way without stopping the
                                    // loading view.
                                    if (userInfo != null && userInfo.getCode() == 1){
                                        DataStore.getInstance().getAppLoginListener().onLoginSuccess(data, 1);

                                    }

                                }
                                finish();

                            }

                            @Override
                            public void onLoginFailed(int code, String message) {
                                ToastUtil.showInfo(mContext, message);
                                finish();

                            }

                            @Override
                            public void onLogincancel() {

                            }
                        }
                        );
            } else {
                // The status code comes from casting the task's exception to the Huawei
                // ApiException type.
                Log.i(TAG, "signIn failed: " + ((com.huawei.hms.common.ApiException) authHuaweiIdTask.getException()).getStatusCode());
                LoadView.stopLoading(3);
            }
        }
        if (requestCode == 1003) {
            //此处的requestCode的值与signInCode()方法中startActivityForResult()方法的第二个参数一致。
            com.huawei.hmf.tasks.Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                Log.i(TAG, "signIn get code success.");
                Log.i(TAG, "ServerAuthCode received");

            } else {
                Log.i(TAG, "signIn get code failed: " + ((com.huawei.hms.common.ApiException) authHuaweiIdTask.getException()).getStatusCode());

            }
        }
    }


    /**
     * FaceBook登陆事件记录
     *
     * @param userName
     */
    public void logLoginEvent(String userName) {
        // Lazily creates one Facebook AppEventsLogger and keeps it in DataStore, where
        // logRegisterEvent also finds and reuses it.
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);

        // Logs a "login" event with the user name under the "userName" key.
        DataStore.getInstance().getFbLogger().logEvent("login", bundle);
    }

    /**
     * FaceBook注册事件记录
     *
     * @param userName
     */
    public void logRegisterEvent(String userName) {
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);

        // Same as the login event, but named "register"; it is sent only for newly created
        // accounts.
        DataStore.getInstance().getFbLogger().logEvent("register", bundle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled; held-key repeats fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if (DataStore.getInstance() != null && DataStore.getInstance().getAppLoginListener() != null) {
                DataStore.getInstance().getAppLoginListener().onLogincancel();
            }
            // Consuming the back press keeps this screen open, so the only effect is the cancel
            // callback to the app listener.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
