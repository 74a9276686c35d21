package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play's billing service: the binder that the host hands out for the
 * "com.android.vending.billing.InAppBillingService.BIND" intent (under Robolectric, registered
 * with the application's shadow for bindService). It sells only the products the host
 * registered, and it is unpaid: every purchase ends cancelled, with no data, so it owns nothing.
 */
public class StandInBillingService extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Registered products: product id to its SKU details JSON.
     */
    private static final Map<String, String> products = new ConcurrentHashMap<>();

    private final Context context;

    public StandInBillingService(Context context) {
        this.context = context;
    }

    public static void register(String productId, String title, String price, long priceMicros, String currency) {
        try {
            products.put(productId, new JSONObject()
                    .put("productId", productId)
                    .put("type", "inapp")
                    .put("title", title)
                    .put("price", price)
                    .put("price_amount_micros", priceMicros)
                    .put("price_currency_code", currency)
                    .toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * DETAILS_LIST holds the asked products that the store has; an unknown id is left out.
     */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (products.containsKey(productId)) {
                details.add(products.get(productId));
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException {
        Bundle answer = new Bundle();
        if (!products.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        Intent intent = new Intent(context, BillingPurchaseActivity.class)
                .putExtra("productId", sku)
                .putExtra("developerPayload", developerPayload);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /**
     * The unpaid store owns nothing: the lists are empty.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return answer;
    }

    /**
     * The unpaid store owns nothing to consume.
     */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
