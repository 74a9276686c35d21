package com.common.lib.entity;

/**
 * Answer of the login status check; code 1 means the session is still valid.
 */
public class LoginStatusBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
