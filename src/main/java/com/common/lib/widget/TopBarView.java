/*
 * A fixed-height top bar: the constructor inflates a layout found by name, looks up the title and
 * back views by name and paints a white background. onMeasure sets the layout params to full width
 * and 45 dp high after the parent has measured. Tapping the back view finishes the hosting
 * Activity unless setLeftBtnClickListener has replaced that handler.
 */
package com.common.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.utils.AppUtils;
import com.common.lib.utils.ResourceUtil;

public class TopBarView extends LinearLayout implements View.OnClickListener {

    private TextView tvTitle;
    private int titleResId;

    private FrameLayout imBack;
    private int resId;
    private boolean isShowIm;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before findAllViews, because the title and back views only exist
        // once the layout is attached to this view.
        addView();
        findAllViews();
        setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    private int colorId;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        getLayoutParams().height = AppUtils.dip2px(getContext(), 45);
    }

    private void addView() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(),"view_topbar"), this, true);
    }

    private void findAllViews() {
        tvTitle = findViewById(ResourceUtil.getId(getContext(),"tvTitle"));
        imBack = findViewById(ResourceUtil.getId(getContext(),"imBack"));
        // The bar itself is the default back handler; see onClick.
        imBack.setOnClickListener(this);
    }


    /**
     * A view keeps only one click listener, so this replaces the default finish-on-tap behaviour.
     */
    public void setLeftBtnClickListener(OnClickListener leftBtnClickListener) {
        imBack.setOnClickListener(leftBtnClickListener);
    }

    private void setData() {
        tvTitle.setText(titleResId != -1 ? AppUtils.getString(getContext(), titleResId) : "");
        setBackgroundColor(AppUtils.getColor(getContext(), colorId));

        if (isShowIm) {
            Drawable drawable = AppUtils.getDrawable(getContext(), resId);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, AppUtils.dip2px(getContext(), 55), AppUtils.dip2px(getContext(), 25));
            tvTitle.setCompoundDrawables(drawable, null, null, null);
        }
    }


    @Override
    public void onClick(View v) {
        // If the context is not an Activity itself, such as a wrapped context, the tap does
        // nothing.
        if(getContext() instanceof Activity){
            ((Activity) getContext()).finish();
        }
    }
}
