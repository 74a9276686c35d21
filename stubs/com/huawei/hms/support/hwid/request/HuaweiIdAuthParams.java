package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for Huawei ID sign-in parameters (com.huawei.hms.support.hwid.request.HuaweiIdAuthParams).
 * The stand-in sign-in screen needs none of them: the account comes from whoever plays the user.
 */
public class HuaweiIdAuthParams {

    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();

    HuaweiIdAuthParams() {
    }
}
