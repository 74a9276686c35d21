/*
 * Extends the SDK's splash screen: when it finishes, MainActivity starts and this screen closes
 * with no transition animation, and no work runs before the splash.
 */
package com.dordenix.ninefun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends com.landenia.sdk.SplashActivity {

    @Override
    public void onSplashFinish() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSplashBefore(Context context, Bundle savedInstanceState) {

    }
}
