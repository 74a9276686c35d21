package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Adjust SDK (com.adjust.sdk.Adjust). Nothing is sent: every event is kept in
 * {@link #events} and logged. There is no Google Play services behind it, so it has no Google
 * advertising id; its own device id (adid) is made at random once per run of the program.
 */
public class Adjust {

    /**
     * Every event tracked, in order, each as {token (String), revenue (Double or null),
     * currency (String or null)}.
     */
    public static final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

    private static final String adid = UUID.randomUUID().toString();

    /**
     * Answers null (no Google advertising id) on the main thread.
     */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        new Handler(Looper.getMainLooper()).post(() -> onDeviceIdsRead.onGoogleAdIdRead(null));
    }

    public static String getAdid() {
        return adid;
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(new Object[]{event.eventToken, event.revenue, event.currency});
        Log.i("Adjust", "trackEvent " + event.eventToken + " revenue " + event.revenue + " " + event.currency);
    }
}
