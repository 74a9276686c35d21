/*
 * Lets a user set a new password after getting a verification code. The screen shows the email
 * passed in the launching Intent, reads the code and both password fields, and posts them with the
 * Intent's name extra to the reset endpoint. The confirm view runs confirmResetpsw, and either
 * back view just finishes. When the server answers code 1, the new password is written to
 * preferences under a key picked by the stored login_type, and the screen closes. Any other answer
 * shows the server's message and leaves the form open.
 */
package com.common.lib.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ResetpasswordsActivity extends BaseActivity{

    private static final String TAG = "ResetpasswordsActivity";
    /**
     * Points at the activity itself, so the anonymous network callback can use it for toasts and
     * preferences.
     */
    private Context mContext = this;

    private View confirmbtn;
    private EditText ed_code,ed_newpsw,ed_confirmpsw;
    private TextView text_email;
    private ImageView goback;
    private RelativeLayout gobackrl;

    /**
     * Filled on each confirm click; the callback later reads newpsw and login_type from these
     * fields, so they must not change while a request is pending.
     */
    private String email,vcode,newpsw,confirmpsw;
    private String name,login_type,login_channel;
    private String getspusername;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
            // Views are found by resource name string instead of R.id constants.
            ed_code= findViewById("resetpsw_verification_code");
            ed_newpsw= findViewById("ed_resetnedpsw");
            ed_confirmpsw= findViewById("ed_confirmpsw");
            confirmbtn=findViewById("confirm_button");
            text_email=findViewById("resetpsw_emali_tv");
            goback= findViewById("resetpsw_emali_back");
            gobackrl =findViewById("resetpsw_emali_back_rl");


    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_resetpassword");
    }

    @Override
    protected void processLogic() {


        // Both extras come from the caller's Intent and are null if it left them out; this needs
        // findViewById to have bound text_email already.
        email=getIntent().getStringExtra("email");
        name=getIntent().getStringExtra("name");

        text_email.setText(email);

    }



    @Override
    protected void setListener() {
        confirmbtn.setOnClickListener(this);
        goback.setOnClickListener(this);
        gobackrl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is compared with ids looked up by name at click time, matching how
        // the views were found.
        if (v.getId() == ResourceUtil.getId(mContext, "confirm_button")) {//确认重置
            confirmResetpsw();//执行重设密码方法
        } else if (v.getId() == ResourceUtil.getId(mContext, "resetpsw_emali_back")) {//返回
            finish();
        }else if (v.getId() == ResourceUtil.getId(mContext, "resetpsw_emali_back_rl")) {//返回
            finish();
        }
    }



    /**
     *这边是获取验证码之后到重置密码，方法，输入验证码之后的确定按钮
     */
    private void confirmResetpsw(){
        // Values are trimmed, so a field holding only spaces counts as empty and is rejected
        // below.
        vcode=ed_code.getText().toString().trim();
        newpsw=ed_newpsw.getText().toString().trim();
        confirmpsw=ed_confirmpsw.getText().toString().trim();
        // Read before the request so the callback knows which saved password to overwrite; "4" is
        // the value SDKFastLoginActivity stores after a fast registration.
        login_type=(String)SharedPreferenceUtil.getPreference(this,"login_type","");


        // Checks stop at the first empty field and show one toast; nothing is sent until all three
        // are filled.
        if (TextUtils.isEmpty(vcode)) {//如果验证码为空
                Toast.makeText(mContext, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();//验证码不能为空
                return;
            }
        if (TextUtils.isEmpty(newpsw)) {//如果重置密码为空
            Toast.makeText(mContext, R.string.login_psd_null, Toast.LENGTH_SHORT).show();//密码不能为空
            return;
        }
        if (TextUtils.isEmpty(confirmpsw)) {//如果确认密码为空
            Toast.makeText(mContext, R.string.login_psd_null, Toast.LENGTH_SHORT).show();//密码不能为空
            return;
        }

        // Both password copies are sent exactly as typed, verify_type is the fixed string "2", and
        // verify_value carries the code.
        Map<String,String>params = new HashMap<>();
        params.put("name",name);
        params.put("pwd_new",newpsw);
        params.put("pwd_new2",confirmpsw);
        params.put("verify_type","2");
        params.put("verify_value",vcode);

        UrlHttpUtil.post(Constant.DATA_SDK_USER_RESETPWD, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int status, String failureMsg) {
                // A failed request only logs and toasts, and the screen stays open so the user can
                // try again.
                L.e("请求结果", failureMsg);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        // Fast-registered accounts keep their password under psw_fast, which
                        // SDKFastLoginActivity reads to prefill its form; every other login type
                        // uses psd.
                        if ("4".equals(login_type)) {
                            SharedPreferenceUtil.savePreference(mContext,"psw_fast",newpsw);
                        }else {
                            SharedPreferenceUtil.savePreference(mContext,"psd",newpsw);
                        }

                        finish();//关闭activity
                    }else{
                        ToastUtil.showInfo(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showNetwork(mContext);
                }
            }
        });
    }

    @Override
    protected void getExtraParams() {

    }

}
