/*
 * Shows a floating button through the WindowManager in three forms: a small view, a big view and a
 * hide view. All three share one static LayoutParams object, so a position set in one form carries
 * into the next. createSmallWindow adds the small view and starts its idle timer. When that
 * timer's exit animation ends, the small view calls createHideWindow and then removeSmallWindow,
 * and showSmallwin goes back the other way. posX and posY, written by the small view when a drag
 * ends, decide which screen edge each window snaps to. onDestory drops every reference without
 * removing any view.
 */
package com.common.lib.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * @ClassName: FloatWindowMgr
 * @Description: 悬浮窗管理器
 */
public class FloatWindowMgr {
    // 左/右
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * winStatus表不同窗口的状态 0 表示 悬浮窗关闭的状态下， 1 表示 悬浮窗小窗口， 2 表示 悬浮窗大窗口， 3 表示 悬浮窗隐藏窗口
     */
    public static final int WIN_NONE = 0;
    public static final int WIN_SMALL = 1;
    public static final int WIN_BIG = 2;
    public static final int WIN_HIDE = 3;
    public static int winStatus = WIN_NONE;

    private static WindowManager mWindowManager;
    /**
     * The one LayoutParams shared by every floating view. It is built only while null, and the
     * small view writes its drag position into it. Each create method sets its own window type on
     * it before addView.
     */
    private static WindowManager.LayoutParams windowParams;
    private static FloatWindowSmallView smallWindow;
    private static FloatWindowBigView bigWindow;
    private static FloatWindowHideView hideWindow;
    /**
     * Pixel size from the resource display metrics, which leave out the navigation bar. It is
     * refreshed on each getManager call and stays 0 until the first one.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * The last resting position set by the small view when a drag ends. Comparing posX with half
     * the screen width picks the right or left side.
     */
    public static float posX;
    public static float posY;
    
    //获取屏幕宽度
    public static int getScreenWidth(){
    	return screenWidth;
    }

    /**
     * @Title: getManager
     * @Description: 得到窗口管理器
     */
    private static WindowManager getManager(Context context) {
        // Re-reading the size on each call picks up a rotation before any position is computed
        // from it.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager;

    }

    /**
     * @Title: createSmallWindow
     * @Description: 创建小悬浮窗口
     */
    public static void createSmallWindow(Context context) {
    	// Clearing the exit-animation guard lets the new idle timer play its slide-out.
    	FloatWindowSmallView.isAnimation = false;
        int statusBarHeight = 0;
        try {
            // The status bar height is added to y only when the params are first built.
            statusBarHeight = getStatusBarHeight(context);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        WindowManager windowManager = getManager(context);

        // An existing small view is reused. FLAG_NOT_TOUCH_MODAL passes touches outside the view
        // to the windows behind, and FLAG_NOT_FOCUSABLE leaves keyboard focus with the app.
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallView(context);
            if (windowParams == null) {
                windowParams = new WindowManager.LayoutParams();
                windowParams.format = PixelFormat.RGBA_8888;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ;
                windowParams.x = (int )posX;
                windowParams.y = (int )posY + statusBarHeight ;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }

        // The type is set on every call because createBigWindow switches the shared params to an
        // attached-dialog type.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        // On the right half, the view is measured with UNSPECIFIED specs to get its natural width,
        // then its right edge is set flush with the screen. For example, screen 1080 and measured
        // 120 give x = 960. In landscape the navigation bar width is subtracted as well.
        if ((int)posX > screenWidth / 2) {
        	int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            smallWindow.measure(width,height);
			// 横屏时需要减去底部虚拟键盘的宽度
        	if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                windowParams.x = screenWidth - getBottomStatusHeight(context) - smallWindow.getMeasuredWidth();
			}else{
				windowParams.x = screenWidth - smallWindow.getMeasuredWidth();
			} 
        }
        smallWindow.setParams(windowParams);

        // The attached check keeps the same view from being added twice, which the WindowManager
        // rejects.
        if (smallWindow.getParent() == null) {
        	windowManager.addView(smallWindow, windowParams);
        }
        // 无操作时定时隐藏
        smallWindow.timehide();
    }


    // 状态栏高度
    public static int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimen = null;
        Field field = null;
        int resourceId = 0;
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection and
            // converts it to pixels. Any failure is printed and leaves the result at 0.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimen = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimen).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    // 虚拟键盘高度
    public static int getBottomStatusHeight(Context context) {
        // This call also refreshes screenWidth and screenHeight, so the comparison below uses the
        // current orientation.
        WindowManager wm = getManager(context);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        // Compares the display's real metrics with the cached resource metrics, which leave out the
        // navigation bar. When height > width it returns the height difference, otherwise the width
        // difference, e.g. 2340 - 2214 = 126. The result is 0 with no navigation bar.
        if (screenHeight - screenWidth > 0) {
            return outMetrics.heightPixels - screenHeight;
        }
        return outMetrics.widthPixels - screenWidth;
    }

    /**
     * @Title: createBigWindow
     * @Description: 创建大悬浮窗
     */
    public static void createBigWindow(Context context) {
        WindowManager windowManager = getManager(context);
        // Integer division happens before the conversion to float, so a width of 1081 gives 540.0.
        float screenHalfWidth = screenWidth / 2;
        int smallViewWidth = 0;
        int bigViewWidth = 0;

        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // The side is chosen once, when the big view is created, from the centre of whichever
        // small or hide view exists. For example, x 960 plus half of 120 gives 1020, which is past
        // 540 on a 1080 screen, so the side is RIGHT. If neither view exists, only x is compared.
        if (bigWindow == null) {
            if (smallWindow != null) {
                smallWindow.measure(width,height);
                smallViewWidth = smallWindow.getMeasuredWidth();
            } else if (hideWindow != null){
                hideWindow.measure(width, height);
                smallViewWidth = hideWindow.getMeasuredWidth();
            }

            if (windowParams.x + smallViewWidth / 2 <= screenHalfWidth) {
                bigWindow = new FloatWindowBigView(context, LEFT);
            } else {
                bigWindow = new FloatWindowBigView(context, RIGHT);
            }
        }
        bigWindow.measure(width,height);
        bigViewWidth = bigWindow.getMeasuredWidth();
        
        // Keeps the big window's right edge left of the screen width, minus getBottomStatusHeight
        // in landscape as for the other windows.
        int navigationWidth = Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation ? getBottomStatusHeight(context) : 0;
        if (windowParams.x > screenWidth - navigationWidth - bigViewWidth) {
            windowParams.x = screenWidth - navigationWidth - bigViewWidth;
        } 
        
        // The big view goes in as an attached dialog using the same params, so it opens at the
        // small or hide view's position after the clamp above.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        windowManager.addView(bigWindow, windowParams);

    }

    public static void createHideWindow(Context context) {
        WindowManager windowManager = getManager(context);
        float screenHalfWidth = screenWidth / 2;

        // The side comes from the small view's centre, the same way as in createBigWindow. On the
        // right, x moves by half the small width so the hide view starts at the small view's
        // midpoint.
        if (hideWindow == null) {
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            smallWindow.measure(width,height);
            int smallViewWidth = smallWindow.getMeasuredWidth();
            if (windowParams.x + smallViewWidth / 2 <= screenHalfWidth) {
                hideWindow = new FloatWindowHideView(context, LEFT);
            } else {
                hideWindow = new FloatWindowHideView(context, RIGHT);
                windowParams.x += smallViewWidth / 2;
            }
        }

        // As in createSmallWindow, a right-half posX recomputes x so the hide view sits flush at
        // the right edge. This replaces the half-width shift above.
        if ((int)posX > screenWidth / 2) {
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            hideWindow.measure(width,height);
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {// 横屏
                windowParams.x = screenWidth - getBottomStatusHeight(context) - hideWindow.getMeasuredWidth();
            }else{
                windowParams.x = screenWidth - hideWindow.getMeasuredWidth();
            }
        }
        windowManager.addView(hideWindow, windowParams);

    }

    /**
     * @Title: removeSmallWindow
     * @Description: 将小悬浮窗从屏幕上移除
     */
    public static void removeSmallWindow(Context context) {
    	FloatWindowSmallView.isAnimation = false;
        if (smallWindow != null) {
            // Cancelling the pending idle timer first keeps it from later starting the exit
            // animation for a view that is gone.
            smallWindow.stopDelayed();
            if (context != null) {
                WindowManager windowManager = getManager(context);
                if (windowManager != null) {
                    // Errors from removeView, such as a view that is not attached, are ignored,
                    // and the reference is cleared either way.
                    try {
                        windowManager.removeView(smallWindow);
                    } catch (Exception e) {
                    }
                }

                smallWindow = null;
            } else {
                smallWindow = null;
            }
        }
    }

    /**
     * @Title: removeBigWindow
     * @Description: 将大悬浮窗口从屏幕上移除。
     */
    public static void removeBigWindow(Context context) {
        // Clearing this flag matters because the small view opens the menu on a tap only while it
        // is false.
        FloatWindowBigView.isAnimation = false;
        if (bigWindow != null) {
            if (context != null) {
                WindowManager windowManager = getManager(context);
                if (windowManager != null) {
                    windowManager.removeView(bigWindow);
                }
            }
            // 释放资源
            bigWindow = null;
        }
    }

    public static void removeHideWindow(Context context) {
        if (hideWindow != null) {
            if (context != null) {
                WindowManager windowManager = getManager(context);
                if (windowManager != null) {
                    windowManager.removeView(hideWindow);
                }
            }
            // 释放资源
            hideWindow = null;
        }
    }
    /**
     * @Title: isWindowShowing
     * @Description: 判断悬浮窗是否显示
     */
    public static boolean isWindowShowing() {
        // Reports references, not attachment. Each remove method clears its reference, and
        // onDestory clears all of them.
        return smallWindow != null || bigWindow != null || hideWindow != null;
    }

    /**
     * @Title: isSmallWindowShowing
     * @Description: 当前小悬浮窗口是否显示。
     */
    public static boolean isSmallWindowShowing() {
        return smallWindow != null;
    }
    
    /**
     * @Title: removeAllwin
     * @Description: 将所有窗口从屏幕上移除。
     */
    public static void removeAllwin(Context context)
    {
		// Big and hide are removed before small, and then both animation flags are reset.
		winStatus = WIN_NONE;
	    removeBigWindow(context);
	    removeHideWindow(context);
	    removeSmallWindow(context);
		FloatWindowBigView.isAnimation = false;
		FloatWindowSmallView.isAnimation = false;
    }
    
    public static void onDestory(){
    	// Clears references only and calls no removeView. A null windowParams makes the next
    	// createSmallWindow rebuild the params from posX and posY.
    	mWindowManager = null;
    	smallWindow = null;
    	bigWindow = null;
    	hideWindow = null;
    	windowParams = null;
    }

    public static void showSmallwin(Context mContext) {
        winStatus = WIN_SMALL;
        FloatWindowBigView.isAnimation = false;
        FloatWindowSmallView.isAnimation = false;
        // The small view is added before the big and hide views are removed.
        createSmallWindow(mContext);
        removeBigWindow(mContext);
        removeHideWindow(mContext);
    }
}
