/*
 * First step of email binding: shows the current account name and an icon for the login method,
 * takes an email address, and asks the server to send a verification code to it. The icon comes
 * from the "login_channel" intent extra. The account name sent with the request is read from
 * shared preferences, under a key chosen by the channel in the stored user info. On success the
 * code-entry screen opens with the email; a server refusal shows its message and closes, and a
 * network failure keeps the screen open.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//绑定邮箱入口
public class SendEmailCodeActivity extends BaseActivity {
    private static final String TAG = "SendEmailCodeActivity";

    private TextView acounttv;
    private EditText ed_email;
    private View sendemail_btn;
    private Context mContext = this;
    /**
     * loginType only picks the icon; login_channel and account are filled on each tap in
     * sendEmail.
     */
    private String email, loginType, account, login_channel;
    private ImageView logingtypeimg,goback;
    private RelativeLayout goback_rl;


    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        acounttv = findViewById("tv_send_emailcode");
        ed_email = findViewById("et_send_email");
        sendemail_btn = findViewById("btn_send_email");
        logingtypeimg = findViewById("image_send_emailcode");
        goback=findViewById("send_emailcode_back");
        goback_rl=findViewById("send_emailcode_back_rl");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_sendemailcode");//绑定邮箱获取验证码的布局
    }

    @Override
    protected void processLogic() {
        // Matched with equals on string literals, so a missing extra (null) or an unknown value
        // matches no branch and the icon is left unchanged.
        loginType = getIntent().getStringExtra("login_channel");
        /*依参数名  login_channel   取value的值*/
        // 1是google  2是facebook  3是本机账号登录
        // 4是游客登录  5是华为登录
        Log.e(TAG, "processLogic:  getlogingType -----  > " + loginType);
        if ("1".equals(loginType)) {
            logingtypeimg.setImageResource(ResourceUtil.getDrawableId(mContext, "login_type_google"));
        } else if ("2".equals(loginType)) {
            logingtypeimg.setImageResource(ResourceUtil.getDrawableId(mContext, "login_type_facebook"));
        } else if ("3".equals(loginType)) {
            logingtypeimg.setImageResource(ResourceUtil.getDrawableId(mContext, "user_name"));
        } else if ("4".equals(loginType)) {//游客登陆
            logingtypeimg.setImageResource(ResourceUtil.getDrawableId(mContext, "login_type_visitor"));
        } else if ("5".equals(loginType)) {
            logingtypeimg.setImageResource(ResourceUtil.getDrawableId(mContext, "login_type_huawei"));
        }
        // Shows the stored user's name only when user info exists and the name is non-empty;
        // otherwise the text view keeps what the layout gave it.
        if (DataStore.getInstance().getUserInfo() != null) {
            String f_account = DataStore.getInstance().getUserInfo().getName();
            if (!TextUtils.isEmpty(f_account)) {
                acounttv.setText(f_account);
            }
        }
    }

    @Override
    protected void setListener() {
        sendemail_btn.setOnClickListener(this);
        goback.setOnClickListener(this);
        goback_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "btn_send_email")) {
            sendEmail();
        } else if (v.getId() == ResourceUtil.getId(mContext, "send_emailcode_back")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "send_emailcode_back_rl")) {
            finish();
        }
    }

    /**
     * @param activity 此方法为了跳转进来等待页面获取返回值
     */
    public static void Open(Activity activity) {
        // The caller's onActivityResult sees request code 1005 for this screen.
        Intent intent = new Intent(activity, SendEmailCodeActivity.class);
        activity.startActivityForResult(intent, 1005);
    }

    /**
     * 输入邮箱下一步按钮获取验证码，联网实现跳转SDKVerifyEmaliCodeActivity验证码输入界面
     */
    private void sendEmail() {

        // Trimmed; whitespace-only input is rejected here with a toast before any network call.
        email = ed_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, R.string.email_null, Toast.LENGTH_SHORT).show();
            return;
        }
        //取账号--游客跟其他类型账号获取方式不同
        login_channel = DataStore.getInstance().getUserInfo() == null ? null : DataStore.getInstance().getUserInfo().getLogin_channel();
        // Channel "4" (visitor) reads the account from "account_fast"; every other channel, or no
        // user info, reads it from "account".
        if ("4".equals(login_channel)) {
            // The preference is read once to test it and again to assign it. When it is empty,
            // account keeps its value from an earlier tap on this screen, or null on the first
            // tap.
            if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(this, "account_fast", ""))) {
                account = (String) SharedPreferenceUtil.getPreference(mContext, "account_fast", "");
            }
        } else {
            if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(this, "account", ""))) {
                account = (String) SharedPreferenceUtil.getPreference(mContext, "account", "");
            }
        }

        HashMap<String, String> mMap = new HashMap<>();
        /*email：绑定的邮箱  name:登录账号*/
        mMap.put("email", email);
        // The server reads the account under "name"; the value is null when no matching preference
        // was ever found.
        mMap.put("name", account);


        UrlHttpUtil.post(Constant.DATA_SEND_EMAIL_VCODE, mMap, new CallBackUtil.CallBackStringWarp() {

            @Override
            public void onFailureData(int code, String error) {
                L.e("请求结果", error);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                try {
                    JSONObject object = new JSONObject(response);

                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // Only code 1 advances; optInt yields 0 for a missing code, which takes the
                    // refusal branch.
                    if (code == 1) {
                        Intent intent = new Intent(mContext, SDKVerifyEmaliCodeActivity.class);
                        intent.putExtra("email", email);
                        // The next screen posts the code together with this same email, so the
                        // address has to travel in the intent.
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showInfo(mContext, msg);
                        finish();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is told as a network failure; the screen stays open.
                    e.printStackTrace();
                    ToastUtil.showNetwork(mContext);
                }
            }
        });

    }

}
