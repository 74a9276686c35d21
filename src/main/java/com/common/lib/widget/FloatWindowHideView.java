package com.common.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.utils.AppUtils;
import com.common.lib.utils.CommonTool;

/**
 * The float button tucked at the screen edge: only its inner half shows, dimmed. A tap brings the
 * small window back through FloatWindowMgr.
 */
public class FloatWindowHideView extends LinearLayout {

    public FloatWindowHideView(final Context context, int leftOrRight) {
        super(context);
        // Same size as the small window's icon; 48dp if that is not known yet.
        int iconWidth = FloatWindowSmallView.viewWidth > 0 ? FloatWindowSmallView.viewWidth : AppUtils.dip2px(context, 48);
        int iconHeight = FloatWindowSmallView.viewHeight > 0 ? FloatWindowSmallView.viewHeight : AppUtils.dip2px(context, 48);

        // The half window clips the icon; the icon keeps the side away from the edge in view.
        FrameLayout half = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(CommonTool.getResourceId(context, "hemei_img_float", "drawable"));
        icon.setAlpha(0.6f);
        int gravity = leftOrRight == FloatWindowMgr.LEFT ? Gravity.RIGHT : Gravity.LEFT;
        half.addView(icon, new FrameLayout.LayoutParams(iconWidth, iconHeight, gravity | Gravity.CENTER_VERTICAL));
        addView(half, new LinearLayout.LayoutParams(iconWidth / 2, iconHeight));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowMgr.showSmallwin(context);
            }
        });
    }
}
