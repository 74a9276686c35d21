package com.common.lib.listener;

/**
 * The sign-in choices of the other-login dialog.
 */
public interface OtherLoginListener {
    void onGoogleLogin();

    void onFacebookLogin();

    void onNaverLogin();

    void onFastLogin();
}
