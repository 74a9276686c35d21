/*
 * First step of password recovery: takes an account name and an email, posts both to the
 * find-password endpoint, and on success opens the reset screen carrying the same two values. Both
 * fields must be non-empty after trimming. The name is checked first, so a blank name is reported
 * even when the email is blank too. The confirm button starts the request, while the back icon and
 * the layout around it both just close the screen. A server refusal shows its message and also
 * closes the screen, while a network failure leaves it open.
 */
package com.common.lib.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.L;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkFindPasswordActivity extends BaseActivity {
    private static final String TAG = "SdkFindPasswordActivity";
    /**
     * Input boxes for the recovery email and the account name.
     */
    private EditText findpsw_email,findpsw_username;
    private View findpsw_notarize;
    private ImageView goback;
    private RelativeLayout goback_rl;
    private Context mContext = this;
    /**
     * Copied from the inputs at tap time, so the callback forwards the values that were actually
     * submitted even if the boxes change while the request runs.
     */
    private String email,username;
    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        findpsw_email = findViewById("findpsw_et_mailbox");
        findpsw_username = findViewById("findpsw_et_username");
        findpsw_notarize = findViewById("sdk_findpsw_notarize");
        goback=findViewById("finspsw_back");
        goback_rl=findViewById("finspsw_back_rl");

    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_sdk_findpassword");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        findpsw_notarize.setOnClickListener(this);
        goback.setOnClickListener(this);
        goback_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares against IDs resolved by resource name, the same names used in findViewById
        // above, so renaming a view means changing both places.
        if (v.getId() == ResourceUtil.getId(this,"sdk_findpsw_notarize")){
            setFindpswnotarize();
        }else if (v.getId() == ResourceUtil.getId(mContext, "finspsw_back")) {
            finish();
        }else if (v.getId() == ResourceUtil.getId(mContext, "finspsw_back_rl")) {
            finish();
        }
    }


    private void setFindpswnotarize() {

        username = findpsw_username.getText().toString().trim();
        email = findpsw_email.getText().toString().trim();
        // Only one toast shows per tap, because the first empty field returns before the second is
        // checked.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(mContext, R.string.login_account_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, R.string.email_null, Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e(TAG, "setFindpswnotarize:username    "+username+"email   ---  》  "+email);
        HashMap<String, String> mMap = new HashMap<>();
        // The server reads the account under the key "name", not "username".
        mMap.put("email", email);
        mMap.put("name", username);
        UrlHttpUtil.post(Constant.DATA_SDK_FINDPSWSENDEMAIL, mMap, new CallBackUtil.CallBackStringWarp() {

            @Override
            public void onFailureData(int code, String error) {
                L.e("请求结果", error);
                ToastUtil.showNetwork(mContext);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果", response);
                Log.e(TAG, "onResponseData: ---  > "+response);
                try {
                    JSONObject object = new JSONObject(response);

                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    L.e(TAG + "code  -- >   " + code + "  msg -- >  " + msg);
                    // Code 1 is success; a reply without a code is read by optInt as 0 and takes
                    // the refusal branch.
                    if (code == 1) {
                        Intent intent = new Intent(mContext, ResetpasswordsActivity.class);
                        intent.putExtra("email",email);
                        intent.putExtra("name", username);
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
