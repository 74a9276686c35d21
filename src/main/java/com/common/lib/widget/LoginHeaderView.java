/*
 * A header bar for login screens. It inflates layout_login_header, looked up by name, and lets
 * callers set a click listener on the back button or hide it.
 */
package com.common.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.lib.utils.ResourceUtil;

public class LoginHeaderView extends LinearLayout {
    private View imBack;


    public LoginHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView();
        findAllViews();
    }

    private void addView(){
        // The children must be inflated before findAllViews, so that iv_login_back exists.
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "layout_login_header"), this,true);
    }


    private void findAllViews(){
        imBack = findViewById(ResourceUtil.getId(getContext(), "iv_login_back"));
    }


    public void setLeftBtnClickListener(OnClickListener clickListener){
        imBack.setOnClickListener(clickListener);
    }

    public void setHideBackBtn(){
        // GONE also frees the space the button took up in the header.
        imBack.setVisibility(View.GONE);
    }

}
