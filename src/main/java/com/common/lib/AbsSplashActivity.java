package com.common.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the splash screen. The subclass sets the content, calls onSplashBefore before it and
 * onSplashFinish when the splash time is over.
 */
public abstract class AbsSplashActivity extends Activity {

    /**
     * Runs when the splash is over; usually starts the game activity and finishes this one.
     */
    public abstract void onSplashFinish();

    /**
     * Runs before the splash layout is set.
     */
    public abstract void onSplashBefore(Context context, Bundle savedInstanceState);
}
