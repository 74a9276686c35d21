package com.common.lib.sdk;

import android.view.View;
import android.widget.TextView;

import com.common.lib.utils.ResourceUtil;

//邮箱绑定完成
public class FinishEmaliFindActivity extends BaseActivity {
    /**
     * Last step of binding an email: shows the bound address (extra "email") and closes on its
     * button.
     */
    private TextView tv_email;
    private View finishbtn;
    private String email;

    @Override
    protected void getExtraParams() {
        email = getIntent().getStringExtra("email");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_finishemailcode");
    }

    @Override
    protected void findViewById() {
        tv_email = (TextView) findViewById("finish_emali_text");
        finishbtn = findViewById("finish_emali_button");
    }

    @Override
    protected void setListener() {
        finishbtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The layout's label says the email is bound; the address goes on the line below it.
        if (email != null) {
            tv_email.append("\n" + email);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "finish_emali_button")) {
            finish();
        }
    }
}
