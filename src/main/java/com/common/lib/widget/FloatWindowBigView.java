/*
 * Shows the expanded floating window, docked left or right, and swaps it with the small window
 * through the static methods and the winStatus field of FloatWindowMgr. Building it inflates the
 * side's layout, slides it in, and removes the small window once the slide ends. The exit slide
 * does the reverse: it records WIN_SMALL, creates the small window at once, and removes the big
 * window when the slide ends. The static isAnimation flag is shared by all instances, so only one
 * show or exit slide can run at a time. Tapping the image opens MenuActivity.
 */
package com.common.lib.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.sdk.MenuActivity;
import com.common.lib.utils.CommonTool;

public class FloatWindowBigView extends LinearLayout {
    private Context context;
    /**
     * 大悬浮窗位置，0靠左边、1靠右边
     */
    private int leftOrRight;
    private View contentView;
    private ImageView imageView;
    private LinearLayout layout0;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    /**
     * 动画是否正在执行
     */
    public static boolean isAnimation = false;

    /**
     * leftOrRight picks the layout and the slide direction: FloatWindowMgr.LEFT gives the left
     * versions, and any other value gives the right ones. The layout must be inflated before the
     * animation starts, because the animation runs on getChildAt(0), the first inflated child.
     */
    public FloatWindowBigView(Context context, int leftOrRight) {
        super(context);
        this.leftOrRight = leftOrRight;
        this.context = context;
        if (leftOrRight == FloatWindowMgr.LEFT) {
            int layoutId = CommonTool.getResourceId(context, "sysdk_layout_big_float_left", "layout");
            LayoutInflater.from(context).inflate(layoutId, this);
        } else {
            int layoutId = CommonTool.getResourceId(context, "sysdk_layout_big_float_right", "layout");
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        // 设置大窗口动画
        bigFloatShowAnimation(leftOrRight);
        setupViews();
    }

    /**
     * 设置大悬浮窗口动画
     */
    private void bigFloatShowAnimation(int leftOrRight) {
        // If another slide is still running, the call does nothing and the view appears without
        // animation. The small window is then not removed here.
        if (!isAnimation) {
            isAnimation = true;
            Animation animation;
            if (leftOrRight == FloatWindowMgr.LEFT) {
                int animId = CommonTool.getResourceId(context, "sysdk_slide_in_left", "anim");
                animation = AnimationUtils.loadAnimation(context, animId);
            } else {
                int animId = CommonTool.getResourceId(context, "sysdk_slide_in_right", "anim");
                animation = AnimationUtils.loadAnimation(context, animId);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The small window stays on screen until the big one has fully slid in, so one
                    // of them is always visible.
                    FloatWindowMgr.removeSmallWindow(getContext());
                    isAnimation = false;
                }
            });
            // Runs on the inflated layout: a view animation does not run on a window's root view.
            getChildAt(0).startAnimation(animation);
        }
    }

    /**
     * 设置大悬浮窗口退出动画
     */
    private void bigFloatExitAnimation(int leftOrRight) {
        if (!isAnimation) {
            isAnimation = true;
            Animation animation = null;
            if (FloatWindowMgr.LEFT == leftOrRight) {
                int animId = CommonTool.getResourceId(context, "sysdk_slide_out_left", "anim");
                animation = AnimationUtils.loadAnimation(context, animId);
            } else if (FloatWindowMgr.RIGHT == leftOrRight) {
                int animId = CommonTool.getResourceId(context, "sysdk_slide_out_right", "anim");
                animation = AnimationUtils.loadAnimation(context, animId);
            }
            // The status and the small window are set before the slide starts, so the small window
            // is already present while the big one slides out.
            FloatWindowMgr.winStatus = FloatWindowMgr.WIN_SMALL;
            FloatWindowMgr.createSmallWindow(context);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag is cleared before the window is removed, so a new show or exit
                    // slide is allowed again once this view is gone.
                    isAnimation = false;
                    FloatWindowMgr.removeBigWindow(context);
                }
            });
            getChildAt(0).startAnimation(animation);
        }
    }

    private void setupViews() {
        // The tag must match the one set in both inflated layouts. If neither has it,
        // findViewWithTag returns null and the next line throws a NullPointerException.
        imageView = findViewWithTag("sy_big_float_iv");
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MenuActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void jumpActicity(Class cls) {
        Intent intent = new Intent(context, cls);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void backHide() {
        // WIN_HIDE is recorded before any window is removed or created.
        FloatWindowMgr.winStatus = FloatWindowMgr.WIN_HIDE;
        // The steps run in this order: the big window is removed, the small one is created, the
        // hide window is added, and then the small one is removed again. This leaves only the hide
        // window on screen.
        FloatWindowMgr.removeBigWindow(context);
        FloatWindowMgr.createSmallWindow(context);
        FloatWindowMgr.createHideWindow(context);
        FloatWindowMgr.removeSmallWindow(context);
    }
}
