package com.common.lib.utils;

import com.common.lib.DataStore;
import com.common.lib.widget.FloatWindowMgr;

/**
 * Takes down the float menu when the user logs out or the SDK is destroyed.
 */
public class FloatMenuManager {
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    /**
     * Removes every float window and resets FloatWindowMgr, so the next show builds them anew.
     */
    public void destroyFloatView() {
        FloatWindowMgr.removeAllwin(DataStore.getInstance().getContext());
        FloatWindowMgr.onDestory();
    }
}
