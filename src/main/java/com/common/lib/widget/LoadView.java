/*
 * Static helper for a loading dialog. showLoading builds a dialog holding a CircleProgress and
 * some text and registers it. stopLoading goes over every registered dialog, either closing it at
 * once or letting the progress view play a finish state and closing it later. The lists are
 * static, so stopLoading acts on every dialog still registered, across activities, not just the
 * latest one.
 */
package com.common.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.common.lib.R;
import com.common.lib.utils.AppUtils;

import java.util.ArrayList;

public class LoadView {

    /**
     * Parallel lists: index i of LOADERS pairs with index i of VIEWS. showLoading first drops the
     * dialogs no longer showing, so the lists hold the open dialogs and those closed since the last
     * showLoading; dismiss skips those not showing.
     */
    private final static ArrayList<AppCompatDialog> LOADERS = new ArrayList<>();
    private final static ArrayList<CircleProgress> VIEWS = new ArrayList<>();

    private final static int LOADER_SIZE_SCALE = 8;
    private final static int LOADER_OFFSET_SCALE = 10;

    public static void showLoading(Context context, String text) {
        AppCompatDialog loadingDialog = new AppCompatDialog(context, R.style.dialog);
        View loadView = AppUtils.inflate(context, R.layout.view_loadview);
        int dialogWidth = (int) (AppUtils.getScreenWidth(context) / 2f);
        int dialogHeight = (int) (AppUtils.getScreenHeight(context) / 5f);
        // The content view is a fixed 120 dp square whatever the screen size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(context, 120), AppUtils.dip2px(context, 120));
        loadView.setLayoutParams(layoutParams);
        TextView tvShow = loadView.findViewById(R.id.tvShow);
        CircleProgress circleProgress = loadView.findViewById(R.id.progress_bar);
        tvShow.setText(text);
        loadingDialog.setContentView(loadView);
        // A touch outside does not close the dialog. The back key can still cancel it, because
        // setCancelable is left at its default.
        loadingDialog.setCanceledOnTouchOutside(false);
        // Going backwards means removing index i never shifts entries not yet visited. Removing
        // the same index from both lists keeps each dialog paired with its progress view.
        for (int i = LOADERS.size() - 1; i >= 0; i--) {
            if (!LOADERS.get(i).isShowing()) {
                LOADERS.remove(i);
                VIEWS.remove(i);
            }
        }
        LOADERS.add(loadingDialog);
        VIEWS.add(circleProgress);
        // context must be an Activity, or the cast throws. A dialog that is not shown because the
        // activity is finishing stays registered until the next showLoading drops it.
        Activity mActivity = (Activity) context;
        if (!mActivity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public static void showLoading(Context context) {
        // Uses the library's loading string as the text.
        showLoading(context, AppUtils.getString(context, R.string.loading));
    }

    public interface DismissListener {
        void dismiss();
    }

    /**
     * state <= 0 dismisses at once. 3 finishes with state 3, any other positive value with
     * state 2, and the dialog closes 600 ms later. The listener runs once per dialog, after its
     * dismissal.
     */
    public static void stopLoading(int state, DismissListener dismissListener) {
        // Nothing is removed from the lists here. Closed dialogs are dropped on the next
        // showLoading.
        for (int i = 0; i < LOADERS.size(); i++) {
            AppCompatDialog dialog = LOADERS.get(i);
            CircleProgress circleProgress = VIEWS.get(i);
            if (state <= 0) {
                dismiss(dialog);
            } else {
                if (state == 3) {
                    setCircleProgressState(circleProgress, dialog, 3, dismissListener);
                } else {
                    //正常消失动画
                    setCircleProgressState(circleProgress, dialog, 2, dismissListener);
                }

            }
        }
    }

    public static void stopLoading(int state) {
        stopLoading(state, null);
    }

    private static void setCircleProgressState(CircleProgress circleProgress, AppCompatDialog loadingDialog, int state, DismissListener dismissListener) {
        // With no progress view there is no finish animation, so the dialog closes at once.
        if (circleProgress != null) {
            circleProgress.finish(state);
            circleProgress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dismissListener != null) {
                        // The dialog is closed before the listener runs.
                        dismiss(loadingDialog);
                        dismissListener.dismiss();
                    } else {
                        dismiss(loadingDialog);
                    }

                }
            }, 600);
        } else {
            dismiss(loadingDialog);
        }
    }

    private static void dismiss(AppCompatDialog loadingDialog) {
        // The isShowing check means a dialog already closed is not cancelled again. cancel
        // notifies any cancel listener and then dismisses.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    public static void stopLoading() {
        // -1 falls in the state <= 0 branch, closing every dialog without animation.
        stopLoading(-1);
    }
}
