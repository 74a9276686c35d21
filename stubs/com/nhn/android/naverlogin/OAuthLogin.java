package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.naverlogin.data.OAuthErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Naver login (com.nhn.android.naverlogin.OAuthLogin). Login starts the stand-in
 * NaverLoginActivity; when it finishes, the account it was given back (extras "id", "name",
 * "email", "token") becomes the signed-in one and the handler is told. The profile API answers
 * that account, as Naver's profile JSON.
 */
public class OAuthLogin {

    private static final String TAG = "OAuthLogin";
    private static final String PROFILE_URL = "https://openapi.naver.com/v1/nid/me";
    private static final OAuthLogin instance = new OAuthLogin();

    /**
     * Set by a test to play a profile API that cannot be reached: requestApi then answers null, as
     * Naver's does when the request fails.
     */
    public static boolean profileUnreachable;

    private String clientName;
    private OAuthLoginHandler handler;
    private Intent account;
    private String refreshToken;
    private long expiresAt;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;

    public static OAuthLogin getInstance() {
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientName = clientName;
        Log.i(TAG, "init " + clientId + " " + clientName);
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        this.handler = handler;
        Intent intent = new Intent(activity, NaverLoginActivity.class);
        intent.putExtra("client_name", clientName);
        activity.startActivity(intent);
    }

    /**
     * Called by NaverLoginActivity when it finishes, with the result it was given.
     */
    void onLoginFinished(int resultCode, Intent data) {
        OAuthLoginHandler waiting = handler;
        handler = null;
        boolean success = resultCode == Activity.RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("id")) && !TextUtils.isEmpty(data.getStringExtra("token"));
        if (success) {
            account = data;
            refreshToken = UUID.randomUUID().toString();
            expiresAt = System.currentTimeMillis() / 1000 + 3600;
            lastErrorCode = OAuthErrorCode.NONE;
        } else {
            lastErrorCode = OAuthErrorCode.CLIENT_USER_CANCEL;
        }
        Log.i(TAG, "login finished, success " + success);
        if (waiting != null) {
            waiting.run(success);
        }
    }

    public String getAccessToken(Context context) {
        return account == null ? null : account.getStringExtra("token");
    }

    public String getRefreshToken(Context context) {
        return account == null ? null : refreshToken;
    }

    public long getExpiresAt(Context context) {
        return account == null ? 0 : expiresAt;
    }

    public String getTokenType(Context context) {
        return account == null ? null : "bearer";
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorCode == OAuthErrorCode.NONE ? "" : "user cancelled the login";
    }

    public void logout(Context context) {
        account = null;
    }

    /**
     * Answers the profile URL for the signed-in account's access token; null for anything else,
     * or while the profile API is unreachable.
     */
    public String requestApi(Context context, String accessToken, String url) {
        Intent signedIn = account;
        if (profileUnreachable || signedIn == null || !PROFILE_URL.equals(url) || !TextUtils.equals(accessToken, signedIn.getStringExtra("token"))) {
            return null;
        }
        try {
            JSONObject response = new JSONObject()
                    .put("id", signedIn.getStringExtra("id"))
                    .put("name", signedIn.getStringExtra("name"))
                    .put("email", signedIn.getStringExtra("email"));
            return new JSONObject()
                    .put("resultcode", "00")
                    .put("message", "success")
                    .put("response", response)
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
