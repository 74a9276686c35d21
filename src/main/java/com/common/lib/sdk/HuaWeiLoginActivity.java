/*
 * An empty BaseActivity: every lifecycle hook and the click handler have no body, so it adds no
 * behaviour of its own.
 */
package com.common.lib.sdk;

import android.view.View;

public class HuaWeiLoginActivity extends BaseActivity {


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
