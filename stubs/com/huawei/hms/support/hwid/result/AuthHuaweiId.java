package com.huawei.hms.support.hwid.result;

/**
 * Stand-in for a signed-in Huawei ID (com.huawei.hms.support.hwid.result.AuthHuaweiId): the
 * account given back by the stand-in sign-in screen.
 */
public class AuthHuaweiId {

    private final String openId;
    private final String displayName;
    private final String idToken;

    public AuthHuaweiId(String openId, String displayName, String idToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
