/*
 * All BaseActivity hooks and onClick are empty here: no layout is set, no views are found and no
 * listeners are attached.
 */
package com.common.lib.sdk;

import android.view.View;

//优惠券中心
public class VouchercenterActivity extends BaseActivity {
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
