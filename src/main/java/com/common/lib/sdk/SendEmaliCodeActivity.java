/*
 * Implements the BaseActivity hooks and click handler with empty bodies, so starting it shows no
 * layout of its own and handles no taps.
 */
package com.common.lib.sdk;

import android.view.View;

public class SendEmaliCodeActivity extends BaseActivity {
    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
