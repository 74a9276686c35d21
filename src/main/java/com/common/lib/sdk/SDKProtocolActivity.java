/*
 * Consent screen that must be passed before the alternate login screen opens. Two checkboxes, one
 * per agreement, gate an enter button that is enabled only while both are checked. Tapping an
 * agreement's label toggles its box, and the agree-all label checks both. Each arrow opens the
 * matching document URL from DataStore in a WebViewActivity. Entering stores the preference
 * "is_agree_protocol" as true, finishes this activity and opens SDKOtherLoginActivity, and the
 * back key is swallowed.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.common.lib.DataStore;
import com.common.lib.WebViewActivity;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.widget.LoginHeaderView;

public class SDKProtocolActivity extends BaseActivity {

    private CheckBox cb_protocol_one, cb_protocol_two;
    private View tv_protocol_one, tv_protocol_two, tv_protocol_all_agree, tv_protocol_enter, iv_protocol_one_arrow, iv_protocol_two_arrow;
    private LoginHeaderView login_header_view;

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        login_header_view = findViewById("login_header_view");
        cb_protocol_one = findViewById("cb_protocol_one");
        cb_protocol_two = findViewById("cb_protocol_two");
        tv_protocol_one = findViewById("tv_protocol_one");
        tv_protocol_two = findViewById("tv_protocol_two");
        tv_protocol_all_agree = findViewById("tv_protocol_all_agree");
        tv_protocol_enter = findViewById("tv_protocol_enter");
        iv_protocol_one_arrow = findViewById("iv_protocol_one_arrow");
        iv_protocol_two_arrow = findViewById("iv_protocol_two_arrow");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("activity_sdk_protocol");
    }

    @Override
    protected void processLogic() {
        // The header's back button is hidden to match the empty onBackPressed below, so neither
        // the header nor the back key closes this screen.
        login_header_view.setHideBackBtn();
    }

    @Override
    protected void setListener() {
        tv_protocol_all_agree.setOnClickListener(this);
        tv_protocol_one.setOnClickListener(this);
        tv_protocol_two.setOnClickListener(this);
        tv_protocol_enter.setOnClickListener(this);

        iv_protocol_one_arrow.setOnClickListener(this);
        iv_protocol_two_arrow.setOnClickListener(this);

        // Both listeners recompute the enter button from the two boxes rather than from isChecked,
        // so the result is the same whichever box changed. setChecked calls made in onClick also
        // pass through here when they change a box, so agree-all leaves the button enabled.
        cb_protocol_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_protocol_one.isChecked() && cb_protocol_two.isChecked()) {
                    tv_protocol_enter.setEnabled(true);
                } else {
                    tv_protocol_enter.setEnabled(false);
                }
            }
        });
        cb_protocol_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_protocol_one.isChecked() && cb_protocol_two.isChecked()) {
                    tv_protocol_enter.setEnabled(true);
                } else {
                    tv_protocol_enter.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getId(this, "tv_protocol_all_agree")) {
            cb_protocol_one.setChecked(true);
            cb_protocol_two.setChecked(true);
        } else if (view.getId() == ResourceUtil.getId(this, "tv_protocol_enter")) {
            // Both boxes are checked again so that consent is recorded only when both are set;
            // otherwise this branch falls through and nothing happens.
            if (cb_protocol_one.isChecked() && cb_protocol_two.isChecked()) {
                SharedPreferenceUtil.savePreference(this, "is_agree_protocol", true);
                // This screen is finished before SDKOtherLoginActivity is opened from it, so it
                // does not remain beneath the login screen.
                SDKProtocolActivity.this.finish();
                SDKOtherLoginActivity.Open(this);
                return;
            }
        } else if (view.getId() == ResourceUtil.getId(this, "tv_protocol_one")) {
            // Toggling through setChecked fires the checkbox listener, so the enter button updates
            // just as if the box itself had been tapped.
            if (cb_protocol_one.isChecked()) {
                cb_protocol_one.setChecked(false);
            } else {
                cb_protocol_one.setChecked(true);
            }
        } else if (view.getId() == ResourceUtil.getId(this, "tv_protocol_two")) {
            if (cb_protocol_two.isChecked()) {
                cb_protocol_two.setChecked(false);
            } else {
                cb_protocol_two.setChecked(true);
            }
        } else if (view.getId() == ResourceUtil.getId(this, "iv_protocol_one_arrow")) { //跳转webview
            // Opens the service-terms URL held in DataStore's URL data; the second arrow does the
            // same with the privacy URL.
            new WebViewActivity.Builder().setContext(mContext).setUrl(DataStore.getInstance().getUrlData().getService()).build();
        } else if (view.getId() == ResourceUtil.getId(this, "iv_protocol_two_arrow")) { //跳转webview
            new WebViewActivity.Builder().setContext(mContext).setUrl(DataStore.getInstance().getUrlData().getPrivacy()).build();
        }
    }

    /**
     * Left empty so the back key neither finishes this screen nor returns to the caller.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Stores the launching activity in DataStore as the shared context before starting.
     * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance, and request code 1002
     * is the same one SDKRegisterActivity.Open uses. A null activity is ignored.
     */
    public static void open(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SDKProtocolActivity.class);
            DataStore.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
