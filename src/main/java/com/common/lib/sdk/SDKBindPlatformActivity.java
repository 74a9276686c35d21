/*
 * Attaches a username and password to the account behind the saved token. sdkBind checks the
 * fields locally, then bindPlatform posts them with the stored token. On success the token
 * returned in data replaces the stored one. The back key does nothing, so the screen closes only
 * through the close views or a server reply; a reply with any code other than 1 shows its message
 * and closes too. open starts this screen for a result and finishes the caller.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  多账号绑定平台账号类
 */
public class SDKBindPlatformActivity extends BaseActivity {

    private static final String TAG = "SDKBindPlatformActivity";
    /**
     * Values read from the inputs are kept in account and psd so bindPlatform can post them
     * without reading the views again.
     */
    private EditText et_user_name, et_user_psd;
    private TextView tv_register;
    private View tv_bind_platform;
    private String account, psd;
    private View iv_close;
    private RelativeLayout iv_close_rl;
    @Override
    protected void findViewById() {
        et_user_psd = this.findViewById("et_user_psd");
        tv_register = this.findViewById("tv_register");
        et_user_name = this.findViewById("et_user_name");
        tv_bind_platform = this.findViewById("tv_bind_platform");
        iv_close = findViewById("iv_close");
        iv_close_rl = findViewById("iv_close_rl");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_sdk_bind_platform");
    }

    @Override
    protected void setListener() {
        tv_bind_platform.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_close_rl.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void onClick(View v) {
        // Only the bind view submits; both close views just finish the activity.
        if (v.getId() == ResourceUtil.getId(this, "tv_bind_platform")) {
            sdkBind();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_close")) {
            //返回
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_close_rl")) {
            //返回
            finish();
        }
    }

    /**
     * Checks run in order: empty account, empty password, account shorter than 6, password shorter
     * than 6, and the first failure shows its toast and returns. For example, account "abc" with
     * password "secret1" fails the length test at 3 < 6, and no request is sent.
     */
    private void sdkBind() {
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

        // Length is measured after trimming, so surrounding spaces do not count toward the 6
        // characters.
        if (account.length() < 6) {
            Toast.makeText(this, R.string.login_account_less6, Toast.LENGTH_SHORT).show();
            return;
        }
        if (psd.length() < 6) {
            Toast.makeText(this, R.string.login_psd_less6, Toast.LENGTH_SHORT).show();
            return;
        }

        //提交到后台绑定
        bindPlatform();



    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }


    /**
     *  游戏账号绑定
     */
    private void bindPlatform(){
        // Falls back to an empty string when no token has been saved yet.
        String token=  (String)SharedPreferenceUtil.getPreference(mContext, "token", "");
        Map<String, String> params = new HashMap<>();
        params.put("name", account);
        params.put("password", psd);
        // The current session token is sent with the credentials to identify which account
        // receives the binding.
        params.put("token",token);


        UrlHttpUtil.post(Constant.DATA_SDK_PLATFORM_BIND, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int status, String failureMsg) {
                L.e("请求结果",failureMsg);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.optInt("code");
                    String msg=jsonObject.optString("msg");
                    // data is read before the code is checked but is used only in the success
                    // branch.
                    JSONObject jsObj = jsonObject.optJSONObject("data");
                    if (code==1){
                        // The token in the reply replaces the stored one, so later requests that
                        // read "token" use it.
                        String token = jsObj.optString("token");
                        SharedPreferenceUtil.savePreference(mContext, "token", token);
                        finish();

                    }else {
                        // A rejected bind shows the server's message and still closes the screen,
                        // unlike a network or parse error, which leaves it open.
                        ToastUtil.showInfo(mContext, msg);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showNetwork(mContext);
                }
            }
        });
    }
    /**
     * Does nothing when activity is null. Otherwise it starts this screen with request code 1002
     * and CLEAR_TOP, then finishes the calling activity, so this screen takes its place.
     */
    public static void open(Activity activity) {
        if (activity != null) {
            Intent intent=new Intent(activity,SDKBindPlatformActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent,1002);
            activity.finish();
        }
    }

}
