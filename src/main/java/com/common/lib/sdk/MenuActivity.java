/*
 * Shows the account menu for the signed-in user and lets them link the account to a platform,
 * Google, Facebook or email login. The view setup reads the user's name and login_channel from
 * DataStore to pick the login-type icon and which bind rows to show. onCreate asks the server
 * which links already exist, and stores the answer in four flags and in the labels' text and
 * color. All taps go through onClick, which opens web pages, customer service, account switching,
 * or a bind flow; a bind flow runs only while its flag is false. The Google and Facebook flows
 * sign in with the provider, then post the provider's token together with the saved session token
 * to the bind endpoint, and close the menu depending on the reply.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.Store;
import com.common.lib.WebViewActivity;
import com.common.lib.entity.BindStatusBean;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.L;
import com.common.lib.utils.LanguageUtils;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.widget.LoadView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends BaseActivity {

    private  static final String TAG = "MenuActivity";
    /**
     * Request code used to launch the Google sign-in intent in googleBind; onActivityResult
     * matches on it to route the result to onGoogleLoginResult.
     */
    public static final int RC_SIGN_IN = 9001;
    private Context mContext = this;
    private LinearLayout ll_user_center, ll_custom_service;
    private String userName;
    private GoogleSignInClient mGoogleSignInClient;
    private LinearLayout ll_switch_account;
    private TextView tv_user_id;
    private TextView tv_privace_protocol;
    private ImageView iv_close, iv_login_type;
    private RelativeLayout iv_close_rl;
    private ImageView iv_user_center;
    private int loginType;
    private LoginApi loginApi;
    private TextView tv_platform_bind;
    private TextView tv_google_bind;
    private TextView tv_facebook_bind;
    private TextView tv_mail_bind;
    private View ll_platform_bind;
    private View ll_facebook_bind;
    private View ll_google_bind;
    private View ll_mail_bind;

    private String token;
    private String language;

    /**
     * Bound-state flags. They start false and change only when the bind-status reply is parsed, so
     * a tap that comes before the reply always starts the bind flow.
     */
    private Boolean emailFlag = false;
    private Boolean googleFlag = false;
    private Boolean facebookFlag = false;
    private Boolean platformFlag = false;
    private String login_channel;


    @Override
    protected void getExtraParams() {

    }

    private RelativeLayout website_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs the bind-status request once per creation. It also sets the language and token
        // fields, which the privacy link, the bind labels and both third-party bind posts depend
        // on.
        getBindStatus();

    }

    @Override
    protected void findViewById() {

        ll_custom_service = findViewById("ll_custom_service");
        ll_switch_account = findViewById("ll_switch_account");
        tv_user_id = findViewById("tv_user_id");
        tv_privace_protocol = findViewById("tv_privace_protocol");
        iv_close = findViewById("iv_close");
        tv_platform_bind = findViewById("tv_platform_bind");
        tv_google_bind = findViewById("tv_google_bind");
        tv_facebook_bind = findViewById("tv_facebook_bind");
        tv_mail_bind = findViewById("tv_mail_bind");
        iv_login_type = findViewById("iv_login_type");
        ll_platform_bind = findViewById("ll_platform_bind");
        ll_facebook_bind = findViewById("ll_facebook_bind");
        ll_google_bind = findViewById("ll_google_bind");
        ll_mail_bind = findViewById("ll_mail_bind");
        iv_close_rl = findViewById("iv_close_rl");
        website_rl = findViewById("website_rl");

        // Shows the top bar image with an empty string argument.
        showTopBarImg(true,"");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_menu");
    }

    @Override
    protected void processLogic() {
        loginApi = new LoginApi(MenuActivity.this);
    }


    //true 表示已经登陆过
    //false 尚未登陆
    private boolean checkIsLogin() {
        if (DataStore.getInstance().isLogin()) {
            Toast.makeText(mContext, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void setListener() {

        ll_custom_service.setOnClickListener(this);
        ll_switch_account.setOnClickListener(this);
        tv_privace_protocol.setOnClickListener(this);
        tv_mail_bind.setOnClickListener(this);
        tv_platform_bind.setOnClickListener(this);
        tv_facebook_bind.setOnClickListener(this);
        tv_google_bind.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_close_rl.setOnClickListener(this);
        website_rl.setOnClickListener(this);
        // Without user info the name, channel and login type stay unset, and every bind row keeps
        // the visibility given by the layout. In that case the later bind posts send a null name
        // and login_channel.
        if (DataStore.getInstance().getUserInfo() != null) {
            userName = DataStore.getInstance().getUserInfo().getName();
            if (!TextUtils.isEmpty(userName)) {
                tv_user_id.setText(userName);
            }
            loginType = DataStore.getInstance().getUserInfo().getChannel_id();
            login_channel = DataStore.getInstance().getUserInfo().getLogin_channel();
            Log.e(TAG, "setListener:  loginType   ----  >   " + loginType);
            Log.e(TAG, "setListener:  login_channel   ----  >   " + login_channel);
            //login_channel 登陆方式  1 表示 谷歌登陆类型
            if ("1".equals(login_channel)) {
                iv_login_type.setImageResource(ResourceUtil.getDrawableId(mContext, "login_type_google"));
                ll_google_bind.setVisibility(View.GONE);
                ll_facebook_bind.setVisibility(View.GONE);
                ll_platform_bind.setVisibility(View.VISIBLE);
                ll_mail_bind.setVisibility(View.GONE);

            } else if ("2".equals(login_channel)) {
                iv_login_type.setImageResource(ResourceUtil.getDrawableId(mContext, "login_type_facebook"));
                ll_google_bind.setVisibility(View.GONE);
                ll_facebook_bind.setVisibility(View.GONE);
                ll_platform_bind.setVisibility(View.VISIBLE);
                ll_mail_bind.setVisibility(View.GONE);
            } else if ("3".equals(login_channel)) {
                // Channels 3 and 4 show the Google and Facebook rows and hide the platform row.
                // They do not touch the mail row's visibility.
                iv_login_type.setImageResource(ResourceUtil.getDrawableId(mContext, "user_name"));
                ll_google_bind.setVisibility(View.VISIBLE);
                ll_facebook_bind.setVisibility(View.VISIBLE);
                ll_platform_bind.setVisibility(View.GONE);

            } else if ("4".equals(login_channel)) {
                iv_login_type.setImageResource(ResourceUtil.getDrawableId(mContext, "login_type_visitor"));
                ll_google_bind.setVisibility(View.VISIBLE);
                ll_facebook_bind.setVisibility(View.VISIBLE);
                ll_platform_bind.setVisibility(View.GONE);


            } else if ("5".equals(login_channel)) {
                iv_login_type.setImageResource(ResourceUtil.getDrawableId(mContext, "login_type_huawei"));
                ll_google_bind.setVisibility(View.GONE);
                ll_facebook_bind.setVisibility(View.GONE);
                ll_platform_bind.setVisibility(View.VISIBLE);
                ll_mail_bind.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until URL data has been loaded, including the close buttons, so the
        // menu cannot be dismissed by tapping until then.
        if (DataStore.getInstance().getUrlData() == null) {
            Toast.makeText(mContext, R.string.please_active_first, Toast.LENGTH_SHORT).show();
            Toast.makeText(mContext, ResourceUtil.getStringId(mContext, "please_active_first"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Views are matched by comparing each id against the id that ResourceUtil resolves from a
        // resource name, not against generated R.id constants.
        if (v.getId() == ResourceUtil.getId(mContext, "ll_vip_center")) {
            L.e("WebviewURL", DataStore.getInstance().getUrlData().getUser());
            new WebViewActivity.Builder()
                    .setContext(mContext)
                    .setUrl(UrlUtil.addWapParams(DataStore.getInstance().getUrlData().getUser(), mContext))
                    .build();
        } else if (v.getId() == ResourceUtil.getId(mContext, "ll_recharge")) {
            new WebViewActivity.Builder()
                    .setContext(mContext)
                    .setUrl(UrlUtil.addWapParams(DataStore.getInstance().getUrlData().getPay(), mContext))
                    .build();
        } else if (v.getId() == ResourceUtil.getId(mContext, "ll_custom_service")) {
            if (DataStore.getInstance().getUserInfo() == null) {
                Toast.makeText(mContext, R.string.please_login_first, Toast.LENGTH_SHORT).show();
            } else {
                // Opens the chat support screen with the user's name and id from DataStore, along
                // with two fixed string arguments.
                ELvaChatServiceSdk.showElva(DataStore.getInstance().getUserInfo().getName(), DataStore.getInstance().getUserInfo().getId(), "10001", "1");
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "ll_switch_account")) {
            // Tells the registered account-change listener, if there is one, and then closes the
            // menu in every case.
            if (DataStore.getInstance().getFloatAccountChangeListener() != null) {
                DataStore.getInstance().getFloatAccountChangeListener().onsuccess();
            }
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_privace_protocol")) {
            Log.e(TAG, "onClick: 隐私是协议");
            Log.e(TAG, "url :  ----   >    " + DataStore.getInstance().getUrlData().getPrivacy());
            // The privacy URL gets the language chosen in getBindStatus appended. For example, a
            // stored local language of "en" produces "<privacy>?language=en_US".
            new WebViewActivity.Builder()
                    .setContext(mContext)
                    .setUrl(DataStore.getInstance().getUrlData().getPrivacy() + "?language=" + language)
                    .build();
            return;
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_close")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_close_rl")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_mail_bind")) {
            // An unbound email opens the code-sending screen, passes it the current login_channel,
            // and closes the menu. When email is already bound the tap only logs a message.
            if (emailFlag == false) {
                Intent intent = new Intent(mContext, SendEmailCodeActivity.class);
                intent.putExtra("login_channel", login_channel);
                startActivity(intent);
                finish();
            } else {
                L.e("已经绑定了 --- >  ");
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_google_bind")) {
            if (googleFlag == false) {
                //执行谷歌绑定
                Log.e(TAG, "onClick: 谷歌绑定");
                // The Google client is rebuilt on every tap before googleBind runs. googleBind
                // needs mGoogleSignInClient to be set, so these two calls must stay in this order.
                initGoogleLogin(mContext);
                googleBind();
            } else {
                Log.e(TAG, "onClick: 谷歌已经绑定了  ---  > ");
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_facebook_bind")) {
            if (facebookFlag == false) {
                //执行facegook绑定
                facebookBind();
                Log.e(TAG, "onClick: facebook 绑定");
            } else {
                Log.e(TAG, "onClick: facebook已经绑定了  -- > ");
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_platform_bind")) {
            Log.e(TAG, "onClick: 平台绑定   --- > ");
            // When the platform account is not bound, the platform bind screen is opened and the
            // menu stays open.
            if (platformFlag == false) {
                //执行平台绑定
                SDKBindPlatformActivity.open((Activity) mContext);
            } else {
                Log.e(TAG, "onClick: facebook已经绑定了  -- > ");
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "website_rl")) {
            //官网跳转页面
            Intent intent = new Intent(mContext, WebSiteActivity.class);
            // Opens the website screen with the website URL from the loaded URL data, then closes
            // the menu.
            intent.putExtra("url", DataStore.getInstance().getUrlData().getWebsite());
            startActivity(intent);
            finish();
        }
    }


    /**
     * 请求查询绑定状态
     */
    private void getBindStatus() {
        // Uses the locally stored language if one is set, and otherwise the device's current
        // language. A stored "en" is changed to "en_US" so it matches the label checks and the
        // privacy URL parameter.
        if (TextUtils.isEmpty(Store.getLanguageLocal(DataStore.getInstance().getContext())))
            language = LanguageUtils.getCurrentLanguage();
        else {
            language = Store.getLanguageLocal(DataStore.getInstance().getContext());
            if (language.equals("en")) {
                language = "en_US";
            }
            Log.e(TAG, "post:language " + language);
        }
        // Starts from the shared request parameters and adds the token read from preferences. The
        // token is also kept in a field so the Facebook and Google bind posts can reuse it.
        HashMap<String, String> postData = UrlUtil.getUrlDataParams();
        token = (String) SharedPreferenceUtil.getPreference(MenuActivity.this, "token", "");
        postData.put("token", token);
        UrlHttpUtil.post(Constant.DATA_SDK_GET_BIND_STATUS, postData, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                L.e("请求结果", errorMsg);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求返回", response);
                // If the reply cannot be parsed, or has no data, the flags and labels stay as they
                // were. For each account a value of exactly 1 means bound and any other value
                // means not bound. For example, gg_bind=1 turns the Google label grey and sets
                // googleFlag, so a later Google tap only logs.
                BindStatusBean bindStatusBean = FastJson.pareseObject(response, BindStatusBean.class);
                if (null != bindStatusBean) {
                    if (null != bindStatusBean.getData()) {
                        if (bindStatusBean.getData().getPt_bind() == 1) {
                            setBindingText(tv_platform_bind);
                            platformFlag = true;
                        } else {
                            setNotBindText(tv_platform_bind);
                            platformFlag = false;
                        }
                        if (bindStatusBean.getData().getGg_bind() == 1) {
                            setBindingText(tv_google_bind);
                            googleFlag = true;
                        } else {
                            setNotBindText(tv_google_bind);
                            googleFlag = false;
                        }
                        if (bindStatusBean.getData().getFb_bind() == 1) {
                            setBindingText(tv_facebook_bind);
                            facebookFlag = true;
                        } else {
                            setNotBindText(tv_facebook_bind);
                            facebookFlag = false;
                        }
                        if (bindStatusBean.getData().getEmail_bind() == 1) {
                            setBindingText(tv_mail_bind);
                            emailFlag = true;
                        } else {
                            setNotBindText(tv_mail_bind);
                            emailFlag = false;
                        }
                    }
                }

            }
        });
    }

    //设置已绑定
    private void setBindingText(TextView tv) {
        // Depends on language having been set by getBindStatus, which happens before the reply
        // arrives. Any language that is not Chinese or English falls back to the simplified
        // Chinese text. Bound labels are grey.
        if (language.equals("zh_CN")) {
            tv.setText("【已绑定】");
        } else if (language.equals("zh_TW")) {
            tv.setText("【已綁定】");
        } else if (language.equals("en_US") || language.equals("en")) {
            tv.setText("【Bound】");
        } else {
            tv.setText("【已绑定】");
        }
        tv.setTextColor(Color.parseColor("#6B6B6B"));
    }

    //设置去绑定
    private void setNotBindText(TextView tv) {
        // Uses the same language choice as setBindingText, but with "go to bind" wording and a red
        // color to invite a tap.
        if (language.equals("zh_CN")) {
            tv.setText("【前往绑定】");
        } else if (language.equals("zh_TW")) {
            tv.setText("【前往綁定】");
        } else if (language.equals("en_US") || language.equals("en")) {
            tv.setText("【Go to bind】");
        } else {
            tv.setText("【前往绑定】");
        }
        tv.setTextColor(Color.parseColor("#FF0E38"));
    }

    private CallbackManager callbackManager;

    private void facebookBind() {
        // Each tap creates a new CallbackManager. onActivityResult forwards results to it, and
        // that is how the result of the login started on the next line reaches the callback
        // registered after it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                L.e("登陆成功--->   id_token   --- > ", loginResult.getAccessToken().getToken());

                // The bind post identifies Facebook with channel_id "2", where the Google flow
                // uses "1". It also carries the user's name and login channel read in setListener.
                Map<String, String> postData = new HashMap<String, String>();
                postData.put("token", token);
                postData.put("id_token", loginResult.getAccessToken().getToken());
                postData.put("name", userName);
                postData.put("channel_id", "2");
                postData.put("login_channel", login_channel);

                UrlHttpUtil.post(Constant.DATA_SDK_BINDTHIRDUSER, postData, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errorCode, String errorMsg) {
                        L.e("请求结果", errorMsg);
                        ToastUtil.showNetwork(mContext);
                    }

                    @Override
                    public void onResponseData(String response) {
                        L.e("请求结果  facgbookBind  -- >", response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            Log.e(TAG, "onResponseData:code    --- >  " + code + "msg  --- > " + msg);
                            // When the reply parses, the menu closes for every code; any code
                            // other than 1 first shows the server message. If the reply is not
                            // valid JSON the menu stays open.
                            if (code == 1) {
                                finish();
                            } else {
                                ToastUtil.showInfo(mContext, msg);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: facebook  --->绑定取消 ");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(TAG, "onError: facebook 绑定错误  ");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives activity results to the Facebook callback manager once a Facebook bind has been
        // started in this activity; before that the field is null and this step is skipped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        //绑定谷歌回调
        if (requestCode == RC_SIGN_IN) {
            onGoogleLoginResult(data);
        }
    }


    private void googleBind() {
        // mGoogleSignInClient is assigned only by initGoogleLogin, which onClick calls just before
        // this method.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Builds a sign-in client that requests an ID token for the client id held in DataStore, along
     * with the account email. The ID token is what the bind post sends as id_token.
     */
    public void initGoogleLogin(Context context) {
        // 配置谷歌登陆
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(DataStore.getInstance().getGoogleClientId())
                .requestEmail()
                .build();
        // 构建GoogleSignInClient 加入配置
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    private void onGoogleLoginResult(Intent data) {


        // 登录成功 获取token

        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, which sends
            // control to the catch block below without posting anything.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String idToken = account.getIdToken();
            Log.e(TAG, "onGoogleLoginResult:  idtoken    ----  >   " + idToken);
            Map<String, String> postData = new HashMap<String, String>();
            postData.put("token", token);
            postData.put("id_token", idToken);
            postData.put("name", userName);
            // Google is identified to the bind endpoint by channel_id "1". The other fields match
            // the Facebook bind post.
            postData.put("channel_id", "1");
            postData.put("login_channel", login_channel);

            UrlHttpUtil.post(Constant.DATA_SDK_BINDTHIRDUSER, postData, new CallBackUtil.CallBackStringWarp() {
                @Override
                public void onFailureData(int errorCode, String errorMsg) {
                    L.e("请求结果", errorMsg);
                    ToastUtil.showNetwork(mContext);
                }

                @Override
                public void onResponseData(String response) {
                    L.e("请求结果  facgbookBind  -- >", response);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        // Code 1 closes the menu without a message. Code 6 shows the server
                        // message and closes. Any other code shows the message and keeps the menu
                        // open so the user can try again. For example, a reply of
                        // {"code":6,"msg":...} shows the message and then finishes.
                        if (code == 1) {
                            finish();
                        } else if (code == 6) {
                            ToastUtil.showInfo(mContext, msg);
                            finish();
                        } else {
                            ToastUtil.showInfo(mContext, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (ApiException e) {

            // On a failed Google sign-in this shows a toast, logs the exception, and calls
            // LoadView.stopLoading with 3.
            Toast.makeText(mContext, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            Log.w("MenuActivity", "Google sign in failed", e);
            LoadView.stopLoading(3);
        }
    }


}
