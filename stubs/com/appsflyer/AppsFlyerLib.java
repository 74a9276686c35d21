package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib). Nothing is sent: every event is
 * kept in {@link #events} and logged. With no attribution network behind it, every install is
 * organic: that is what the conversion listeners are told when tracking starts.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /**
     * Every event tracked, in order, each as {name (String), values (Map of String to Object)}.
     */
    public static final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

    private final List<AppsFlyerConversionListener> listeners = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init with dev key " + devKey);
        listeners.add(listener);
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        listeners.add(listener);
    }

    public void setCustomerUserId(String id) {
        Log.i(TAG, "customer user id " + id);
    }

    public void setAndroidIdData(String androidId) {
        Log.i(TAG, "android id " + androidId);
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking");
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        for (AppsFlyerConversionListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversionData));
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> copy = new HashMap<>(eventValues);
        events.add(new Object[]{eventName, copy});
        Log.i(TAG, "trackEvent " + eventName + " " + copy);
    }
}
