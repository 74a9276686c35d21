package com.common.lib.listener;

import com.nhn.android.naverlogin.OAuthLogin;

/**
 * Result of the Naver OAuth sign-in.
 */
public interface NaverLoginListener {
    void onSuccess(OAuthLogin oAuthLogin);

    void onFailed(OAuthLogin oAuthLogin);
}
