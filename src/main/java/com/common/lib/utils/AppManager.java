/*
 * Keeps one shared, in-memory record of the SDK's open activities so that one screen class, or
 * every screen, can be closed at once. Activities add and remove themselves. The finishing methods
 * work on copies of the record, so removals during their loops cannot disturb the iteration.
 */
package com.common.lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The SDK's open activities: BaseActivity adds itself on create and removes itself on destroy.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity of that class.
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because the loop removes from the stack, and iterating the Stack
        // itself while removing would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(activityStack);
        // Empties the stack before any finish call, so later removeActivity calls from those
        // activities find nothing left to remove.
        activityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
