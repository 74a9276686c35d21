/*
 * One remembered account with its user id, name, password and account type, saved and read back as
 * JSON.
 */
package com.common.lib.entity;

/**
 * A remembered account of the account list, kept as JSON by SharedPreferenceUtil.
 */
public class SelectPhone {
    private String userid;
    /**
     * The text that SpinerPopWindow shows in each account row.
     */
    private String name;
    private String password;
    private String user_type;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_type() {
        // user_type has no setter, so it only carries the value the JSON it was read from had.
        return user_type;
    }
}
