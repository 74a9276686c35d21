/*
 * Shows a full-screen splash layout, then hands control to subclass code after a delay. The window
 * is made title-less and full screen, onSplashBefore runs before the content view is set, and the
 * layout and image view are resolved by name at runtime.
 */
package com.landenia.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.lib.AbsSplashActivity;

/**
 * 启动页
 *
 */
public abstract class SplashActivity extends AbsSplashActivity {
    private ImageView imageView;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onSplashBefore(this, savedInstanceState);
        setContentView(getResources().getIdentifier("activity_splash", "layout", getPackageName()));
        imageView = findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));
        // onSplashFinish runs after a fixed 2000 ms, unless the splash is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
