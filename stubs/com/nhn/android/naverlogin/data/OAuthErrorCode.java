package com.nhn.android.naverlogin.data;

/**
 * Stand-in for Naver login's error codes (com.nhn.android.naverlogin.data.OAuthErrorCode).
 */
public enum OAuthErrorCode {

    NONE(""),
    CLIENT_USER_CANCEL("user_cancel");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
