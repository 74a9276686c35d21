package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stand-in for Huawei ID sign-in (com.huawei.hms.support.hwid.HuaweiIdAuthManager).
 */
public class HuaweiIdAuthManager {

    /**
     * Status code of a sign-in that was cancelled or gave no account.
     */
    private static final int SIGN_IN_CANCELLED = 2012;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity);
    }

    /**
     * Reads the account from the result of the stand-in sign-in screen (extras "id", "name",
     * "token"). No data, or data without an id or token, is a cancelled sign-in: the task fails
     * with an ApiException.
     */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        String token = data == null ? null : data.getStringExtra("token");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            return new Task<>(null, new ApiException(new Status(SIGN_IN_CANCELLED, "sign in cancelled", null)));
        }
        return new Task<>(new AuthHuaweiId(id, data.getStringExtra("name"), token), null);
    }
}
