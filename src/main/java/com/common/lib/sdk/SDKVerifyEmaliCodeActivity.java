/*
 * Second step of email binding: shows the address passed in by the previous screen, reads the
 * typed code, and posts email, code and the stored login token to the bind-email endpoint. The
 * BaseActivity hooks set the layout first, then find the views, then read the intent extra, then
 * attach the click listener. On a success code the full response is saved under "key_login_res"
 * and the finish screen opens with the same email. Any other code shows the server message and
 * closes this screen.
 */
package com.common.lib.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;
import com.common.lib.widget.LoadView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//验证邮箱验证码
public class SDKVerifyEmaliCodeActivity extends BaseActivity {
    private static final String TAG = "SDKVerifyEmaliCodeActiv";
    private EditText et_code;
    private View nextbtn;
    /**
     * Kept as a field so the anonymous callback below can show toasts and start activities from
     * this screen.
     */
    private Context mContext = this;
    private String vcode;
    private String email;
    private TextView tv_email;

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        et_code = findViewById("et_verifyemailcode");
        nextbtn = findViewById("verifyemailcode_btn");
        tv_email = findViewById("text_verifyemailcode");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_verifyemalicode");
    }

    @Override
    protected void processLogic() {
        // The same value is later put in the request map and forwarded to the finish screen, so it
        // must come from the "email" extra.
        email = getIntent().getStringExtra("email");
        tv_email.setText(email);
    }

    @Override
    protected void setListener() {
        nextbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //点击下一步 联网进行邮箱验证码 验证
        if (v.getId() == ResourceUtil.getId(mContext, "verifyemailcode_btn")) {
            verifyemailcode();
        }
    }

    //点击下一步 联网进行邮箱验证码 验证
    private void verifyemailcode() {
        // Trimmed so spaces around a pasted code are dropped; an all-space entry counts as empty
        // and stops here with a toast.
        vcode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(vcode)) {
            Toast.makeText(mContext, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("email", email);
        // The token saved at login, or an empty string when none was saved.
        String token = (String) SharedPreferenceUtil.getPreference(mContext, "token", "");
        mMap.put("vcode", vcode);
        mMap.put("token", token);

        UrlHttpUtil.post(Constant.DATA_BIND_EMAIL, mMap, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String error) {
                LoadView.stopLoading(3);
                L.e("请求结果", error);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                Log.e(TAG, "onResponseData: response   ---  >   89 " + response);
                L.e("请求结果", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String msg = object.optString("msg");
                    int code = object.optInt("code");
                    // Only code 1 counts as success; optInt reads a missing code as 0, which takes
                    // the failure branch.
                    if (code == 1) {
                        // Stores the raw response text, not a parsed object, under this key.
                        SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
                        Intent intent = new Intent(mContext, FinishEmaliFindActivity.class);
                        intent.putExtra("email", email);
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
