/*
 * A draggable small floating button. Touches move it through the LayoutParams that FloatWindowMgr
 * passes in with setParams. When a drag ends it snaps to the nearer side and stores the result in
 * FloatWindowMgr.posX and posY. A tap with no movement past the touch slop opens MenuActivity.
 * After 3 s without a touch, a slide-out animation plays and the manager swaps this view for the
 * hide view. The static isAnimation flag keeps exit animations from overlapping and blocks taps
 * while one runs.
 */
package com.common.lib.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.sdk.MenuActivity;
import com.common.lib.utils.CommonTool;

public class FloatWindowSmallView extends LinearLayout {

    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * float 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * Screen position at ACTION_DOWN. Drag distance is measured from it and compared with the
     * touch slop.
     */
    private float startX = 0 ;

    private float startY = 0 ;

    /**
     * float 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * float 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * 是否移动
     */
    public boolean isMove = false;

    /**
     * 小悬浮窗的View
     */
    private ImageView view ;

    /**
     * 记录当前对话框是否显示
     */
    private boolean isDialogShowing = false;

    private boolean isVisible = true;

    /**
     * Static, so every instance shares one click clock.
     */
    private static long lastClickTime;

    /**
     * 定时隐藏
     */
    private Handler hideHandler = new Handler();
    private Context context;
    /**
     * Same values as FloatWindowMgr.LEFT and RIGHT.
     */
    private  final int LEFT = 0 ;
    private  final int RIGHT = 1 ;

    public FloatWindowSmallView(Context context) {
        super(context);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.context = context ;
        LayoutInflater.from(context).inflate(CommonTool.getResourceId(context,"sysdk_layout_small_float","layout"),
                this);
        view = findViewById(CommonTool.getResourceId(context,"sy_samll_float_iv","id"));
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        // The listener is on the whole layout, so a touch anywhere on it drives dragging and taps.
        setOnTouchListener(touchListener);
    }

    /**
     * 是否为快速点击事件，去掉快速点击。
     *
     * @return true 是 false 否
     */
    protected boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        // Clicks at 1000 ms and then 1500 ms give 500, which is under 900, so the second one is
        // fast. The stored time updates on every call, so a steady run of quick clicks all count
        // as fast.
        long intervalTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        return intervalTime < 900;
    }


    private Runnable noTouchRunnable = new Runnable() {
        @Override
        public void run() {
            // The side comes from the last resting posX, not the view's current x. At or left of
            // half the screen, the view slides out to the left.
            if(FloatWindowMgr.posX <=FloatWindowMgr.getScreenWidth() / 2){
                smallFloatExitAnimation(LEFT);
            }else{
                smallFloatExitAnimation(RIGHT);
            }
        }
    };

    public void timehide() {
        // removeCallbacks in onTouch and stopDelayed cancels every pending post of this runnable.
        hideHandler.postDelayed(noTouchRunnable, 3000);
    }

    /**
     * 退出的动画
     */
    private void smallFloatExitAnimation(int orientation) {
        // A static guard allows only one exit animation at a time across instances. It is cleared
        // when the animation ends and by the manager.
        if(isAnimation){
            return;
        }
        isAnimation = true;
        Animation exitAnimation = null ;
        if(orientation == LEFT){
            exitAnimation = AnimationUtils.loadAnimation(context,
            		CommonTool.getResourceId(context, "sysdk_slide_out_left","anim"));
        }else if(orientation == RIGHT){
            exitAnimation = AnimationUtils.loadAnimation(context,
            		CommonTool.getResourceId(context, "sysdk_slide_out_right","anim"));
        }
        view.startAnimation(exitAnimation);

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	// createHideWindow measures the small view to choose its side, so it has to run
            	// before removeSmallWindow clears that reference.
            	isAnimation = false;
            	FloatWindowMgr.winStatus = FloatWindowMgr.WIN_HIDE;
            	FloatWindowMgr.createHideWindow(context);
               FloatWindowMgr.removeSmallWindow(context);
            }
        });
    }

    public void setParams(WindowManager.LayoutParams mParams) {
        // This must be set before the first drag, because updateViewPosition writes into these
        // params. FloatWindowMgr sets it before addView.
        this.mParams = mParams;
    }

    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    public boolean isDialogShowing() {
        return isDialogShowing;
    }

    /**
     * 用于控制何时显示该悬浮窗如果制定为false， 将永远不显示
     *
     * @param visible
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
        if (!visible) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch cancels the idle timer. Only the end of a drag posts it again, and a tap
            // leaves it off.
            hideHandler.removeCallbacks(noTouchRunnable) ;
            Rect frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            // The visible frame's top is taken as the status bar height, so yInScreen is measured
            // below it.
            int statusBarHeight = frame.top;
			xInScreen = event.getRawX();
            yInScreen = event.getRawY() - statusBarHeight;
            int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xInView = event.getX();
                    yInView = event.getY();
					startX = xInScreen;
					startY = yInScreen ;
                    isMove = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int distance = 0 ;
                    // Straight-line distance from the down point, truncated, checked on every
                    // move. For example, dx 6 and dy 8 give 10. The view moves only when this
                    // reaches the slop, and once isMove is set it stays set until UP.
                    distance = (int) Math.sqrt(Math.abs( (startX-(int) xInScreen )*(startX-(int) xInScreen )+(startY-(int) yInScreen )*(startY-(int) yInScreen )));
                    int slop = ViewConfiguration.getTouchSlop();
                    if ( distance >= slop) {
                        isMove = true;
                        updateViewPosition();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isMove) {
                        isMove = false;

                        // On release the finger x snaps to 0 or to the full width. posX becomes
                        // that value minus the grab offset, for example 1080 - 40 = 1040.
                        // updateViewPosition then clamps it so the view stays on screen, while
                        // posY keeps the dragged y.
                        if (xInScreen <= widthPixels / 2) {
                            xInScreen = 0;
                        } else {
                            xInScreen = widthPixels;
                        }
                        FloatWindowMgr.posX = xInScreen-xInView;
                        FloatWindowMgr.posY = yInScreen-yInView;
                        
                        updateViewPosition();
                        hideHandler.postDelayed(noTouchRunnable, 3000) ;
                    } else {
                        // A tap opens the menu only while neither the small nor the big view's
                        // animation is running.
                        if (!FloatWindowBigView.isAnimation && !isAnimation) {
                        	if (hideHandler != null){
                        		hideHandler.removeCallbacks(noTouchRunnable);
                        	}
					                openBigWindow();
                        }
                    }
                    xInView = 0;
                    yInView = 0;
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, so the MOVE and UP events that follow DOWN keep
            // arriving here.
            return true;
        }
    };

    /**
     * 根据当前手指位置更新小悬浮窗的位置。
     */
    private void updateViewPosition() {
        // The window origin is the finger position minus the grab offset, so the point that was
        // grabbed stays under the finger.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;

        if (xInScreen > widthPixels / 2) {
            view.setImageResource(CommonTool.getResourceId(getContext(), "hemei_img_float", "drawable"));
        } else {
        	view.setImageResource(CommonTool.getResourceId(getContext(), "hemei_img_float", "drawable"));
        }
        // getWidth() is 0 before the first layout. The navigation bar is at the side only in
        // landscape.
        int navigationWidth = Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation ? FloatWindowMgr.getBottomStatusHeight(context) : 0;
        if (mParams.x > FloatWindowMgr.getScreenWidth() - navigationWidth - getWidth()) {
            mParams.x = FloatWindowMgr.getScreenWidth() - navigationWidth - getWidth();
        }

        // These params are the manager's shared object, so the hide and big windows later open
        // where this view was left.
        windowManager.updateViewLayout(this, mParams);
        if (isDialogShowing) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static and shared. The manager and this class both read and reset it.
     */
    public static boolean isAnimation;

    /**
     * 打开菜单页面。
     */
    private void openBigWindow() {
        // A tap starts MenuActivity from this view's context.
        FloatWindowMgr.winStatus = FloatWindowMgr.WIN_BIG;
        Intent mIntent = new Intent(context, MenuActivity.class);
        context.startActivity(mIntent);
    }

    public void stopDelayed() {
    	if (hideHandler  != null){
    		hideHandler.removeCallbacks(noTouchRunnable);
    	}
	}

}
