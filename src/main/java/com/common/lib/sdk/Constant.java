/*
 * Holds the request paths that the SDK's network calls pass to UrlHttpUtil.post, plus one
 * build-time switch. The paths fall into two groups: sdk/ paths for account, session and binding
 * calls, and pay/ paths for store purchase tokens and receipt checks. All members are compile-time
 * constants, so Java copies their values into every class that reads them; changing one means
 * rebuilding those classes too.
 */
package com.common.lib.sdk;

/**
 * Backend paths, relative to DataStore's base URL, and SDK switches.
 */
public class Constant {
    /**
     * A static final boolean, so any `if` that tests it is settled at compile time and the branch
     * that cannot run may be dropped from the build.
     */
    public static final boolean IS_SHOW_FB = true;

    public static final String DATA_ACTIVE = "sdk/active";
    public static final String DATA_SDK_LOGIN = "sdk/login";
    public static final String DATA_SDK_REGISTER = "sdk/register";
    public static final String DATA_APP_LOGIN = "sdk/app_login";
    public static final String DATA_LOGOUT = "sdk/logout";
    public static final String DATA_SDK_GETNAMEBYDEVICE = "sdk/get_name_by_device";
    public static final String DATA_SDK_CHECK_LOGIN_STATUS = "sdk/check_login_status";
    public static final String DATA_SDK_REFRESH_TOKEN = "sdk/refresh_token";
    public static final String DATA_SDK_SERVICE_LOING = "sdk/service_login";
    public static final String DATA_SDK_UPDATEGAMEUSERINFO = "sdk/update_game_user_info";
    public static final String DATA_GENERATE_VCODE = "sdk/generate_vcode";
    public static final String DATA_SDK_FINDPSWSENDEMAIL = "sdk/find_psw_send_email";
    public static final String DATA_SDK_USER_RESETPWD = "sdk/user_reset_pwd";
    public static final String DATA_SEND_EMAIL_VCODE = "sdk/send_email_vcode";
    public static final String DATA_BIND_EMAIL = "sdk/bind_email";
    public static final String DATA_SDK_PLATFORM_BIND = "sdk/platform_bind";
    public static final String DATA_SDK_BINDTHIRDUSER = "sdk/bind_third_user";
    public static final String DATA_SDK_GET_BIND_STATUS = "sdk/get_bind_status";
    /**
     * Purchase-side paths start with pay/ rather than sdk/; the remaining lines in the list are
     * sdk/ paths.
     */
    public static final String DATA_PAY_TOKEN = "pay/token";
    public static final String DATA_PAY_ONE_STORE_TOKEN = "pay/one_store_token";
    public static final String DATA_PURCHASE_VERIFY = "pay/purchase_verify";
    public static final String DATA_SDK_HWVEROFY = "pay/huawei_verify";
    public static final String DATA_ONE_STORE_PURCHASE_VERIFY = "pay/one_store_purchase_verify";
    /**
     * FirebaseUtil.getFirebaseToken posts the fields token and push_token to this path.
     */
    public static final String DATA_PUSH_TOKEN = "sdk/push_token";
}
