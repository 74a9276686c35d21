/*
 * Shows a title-less dialog with four sign-in choices and passes each tap to the
 * OtherLoginListener that has been set, so the dialog itself performs no login. The listener is
 * read when a button is tapped, not when the view is built, so setOtherLoginListener may be called
 * before or after the dialog is shown. A tap while no listener is set does nothing. A result
 * delivered to this fragment with request code BaseCommonApi.RC_SIGN_IN only produces a long
 * toast.
 */
package com.common.lib.sdk;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.common.lib.BaseCommonApi;
import com.common.lib.R;
import com.common.lib.listener.OtherLoginListener;
import com.common.lib.utils.L;

public class SDKOtherLoginDialog extends DialogFragment {

    private View view_fast_login, view_naver_login, view_facebook_login, view_google_login;
    private OtherLoginListener otherLoginListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the inflated view becomes the dialog's content, because window features
        // can't be changed once the content has been set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_other_login, container);
        view_google_login = view.findViewById(R.id.view_google_login);
        view_facebook_login = view.findViewById(R.id.view_facebook_login);
        view_naver_login = view.findViewById(R.id.view_naver_login);
        view_fast_login = view.findViewById(R.id.view_fast_login);
        view_google_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onGoogleLogin();
                }
            }
        });
        view_facebook_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onFacebookLogin();
                }
            }
        });
        view_naver_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onNaverLogin();
                }
            }
        });
        view_fast_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherLoginListener != null) {
                    otherLoginListener.onFastLogin();
                }
            }
        });
        return view;
    }

    /**
     * Replaces any earlier listener; passing null turns all four buttons into no-ops.
     */
    public void setOtherLoginListener(OtherLoginListener otherLoginListener) {
        this.otherLoginListener = otherLoginListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e("onActivityResult", "onActivityResult---dialog");
        if (requestCode == BaseCommonApi.RC_SIGN_IN)
            Toast.makeText(getActivity(), "onActivityResult", Toast.LENGTH_LONG).show();
    }
}
