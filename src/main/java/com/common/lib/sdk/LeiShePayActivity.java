/*
 * An empty BaseActivity: every lifecycle hook and the click handler have no body, so it
 * contributes no behaviour.
 */
package com.common.lib.sdk;

import android.view.View;

public class LeiShePayActivity extends BaseActivity {

    @Override
    protected void processLogic() {

    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
