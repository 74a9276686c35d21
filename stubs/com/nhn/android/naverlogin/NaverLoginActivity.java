package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Naver login screen. Whoever plays the user calls {@link #setLoginResult} and
 * then finish(): RESULT_OK with the extras "id" (Naver id), "name", "email" and "token" (access
 * token) is a login with that account; anything else, or finishing without a result (the back
 * key), is a failed login. The result goes to the OAuthLoginHandler when the screen finishes.
 */
public class NaverLoginActivity extends Activity {

    private int loginResultCode = RESULT_CANCELED;
    private Intent loginData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Naver login (stand-in) for " + getIntent().getStringExtra("client_name"));
        setContentView(text);
    }

    /**
     * The result of this screen, handed to the login handler when it finishes.
     */
    public void setLoginResult(int resultCode, Intent data) {
        loginResultCode = resultCode;
        loginData = data;
    }

    @Override
    public void finish() {
        super.finish();
        OAuthLogin.getInstance().onLoginFinished(loginResultCode, loginData);
    }
}
