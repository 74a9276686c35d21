package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's event logger (com.facebook.appevents.AppEventsLogger). Nothing
 * is sent: every event is kept in {@link #events} and logged.
 */
public class AppEventsLogger {

    /**
     * Every event logged, in order, each as {name (String), parameters (Bundle)}. A purchase is
     * EVENT_NAME_PURCHASED with its amount under "_valueToSum" and its currency under "fb_currency".
     */
    public static final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        events.add(new Object[]{eventName, copy});
        Log.i("AppEventsLogger", "logEvent " + eventName + " " + copy);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        copy.putDouble("_valueToSum", purchaseAmount.doubleValue());
        copy.putString("fb_currency", currency.getCurrencyCode());
        logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, copy);
    }
}
