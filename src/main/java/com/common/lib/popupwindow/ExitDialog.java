/*
 * Builds its whole layout in code: a rounded white panel 280 dp wide holding the prompt and two
 * equal-width buttons. Each button dismisses the dialog first. OK then finishes every activity
 * AppManager tracks and the host activity, and kills the process.
 */
package com.common.lib.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.R;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.AppUtils;

/**
 * Asks whether to leave the game. Cancel closes the dialog; confirm finishes every activity and
 * ends the process.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    /**
     * The host activity, used as the view context and for dp conversion, and finished when OK is
     * pressed.
     */
    private Activity activity;
    /**
     * Kept as a field so onClick can tell OK apart from cancel by identity.
     */
    private Button btnOk;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only the rounded panel drawn by bg is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // One padding value, reused for the panel's sides and for the message's top and bottom.
        int pad = AppUtils.dip2px(activity, 16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(AppUtils.dip2px(activity, 8));
        root.setBackground(bg);

        TextView tvMessage = new TextView(activity);
        tvMessage.setText(R.string.exit_game_tip);
        tvMessage.setTextColor(Color.BLACK);
        tvMessage.setTextSize(16);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(0, pad, 0, pad);
        root.addView(tvMessage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnCancel = new Button(activity);
        btnCancel.setText(R.string.cancel);
        btnCancel.setOnClickListener(this);
        btnOk = new Button(activity);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(this);
        // Width 0 with weight 1 on each button splits the row evenly between them.
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The content gets a fixed width of 280 dp and wraps its height.
        setContentView(root, new LinearLayout.LayoutParams(
                AppUtils.dip2px(activity, 280), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Runs for both buttons, so the dialog is closed before anything else happens.
        dismiss();
        if (v == btnOk) {
            // As MainActivity.exit: finishing alone leaves the process alive.
            AppManager.getAppManager().finishAllActivity();
            activity.finish();
            int id = android.os.Process.myPid();
            if (id != 0) {
                // killProcess ends the app at once, so no code after this line runs.
                android.os.Process.killProcess(id);
            }
        }
    }
}
