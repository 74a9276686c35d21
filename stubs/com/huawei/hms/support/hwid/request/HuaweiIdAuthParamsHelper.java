package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for the Huawei ID parameter builder (com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper).
 */
public class HuaweiIdAuthParamsHelper {

    /**
     * Every setter here is ignored, unlike HMS, which requests the chosen scopes.
     */
    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams();
    }
}
