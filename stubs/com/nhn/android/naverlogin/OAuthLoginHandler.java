package com.nhn.android.naverlogin;

/**
 * Stand-in for Naver login's result handler (com.nhn.android.naverlogin.OAuthLoginHandler): run
 * is called on the main thread when the login screen has finished.
 */
public abstract class OAuthLoginHandler {

    public abstract void run(boolean success);
}
