package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdSignInActivity;

/**
 * Stand-in for the Huawei ID sign-in service (com.huawei.hms.support.hwid.service.HuaweiIdAuthService).
 */
public class HuaweiIdAuthService {

    private final Context context;

    public HuaweiIdAuthService(Context context) {
        this.context = context;
    }

    /**
     * The stand-in sign-in screen; the caller starts it for result with its own request code.
     */
    public Intent getSignInIntent() {
        return new Intent(context, HuaweiIdSignInActivity.class);
    }

    /**
     * The stand-in keeps no Huawei session, so signing out always succeeds.
     */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
