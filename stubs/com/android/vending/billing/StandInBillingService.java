package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play's billing service: the binder that the host hands out for the
 * "com.android.vending.billing.InAppBillingService.BIND" intent (under Robolectric, registered
 * with the application's shadow for bindService). It sells only the products the host
 * registered, and it is unpaid: every purchase ends cancelled, with no data, unless a test sets it
 * paid. A paid receipt is signed (SHA1withRSA, as Play does) with the key the test set, or carries
 * an empty signature when none was set.
 */
public class StandInBillingService extends IInAppBillingService.Stub {

    private static final String TAG = "StandInBillingService";
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Registered products: product id to its SKU details JSON.
     */
    private static final Map<String, String> products = new ConcurrentHashMap<>();
    /**
     * Paid purchases not consumed yet: purchase token to {product id, purchase JSON, signature}.
     */
    private static final Map<String, String[]> owned = new ConcurrentHashMap<>();
    private static volatile boolean paid;
    private static volatile PrivateKey signer;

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

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setSigner(PrivateKey key) {
        signer = key;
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
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!products.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(sku)) {
                answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                return answer;
            }
        }
        Intent intent = new Intent(context, BillingPurchaseActivity.class)
                .putExtra("productId", sku)
                .putExtra("developerPayload", developerPayload);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> productIds = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            productIds.add(purchase[0]);
            purchases.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", productIds);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    /**
     * The result data of the stand-in purchase screen: null while the store is unpaid, else a
     * signed receipt, which the store then counts as owned until consumed.
     */
    static Intent purchase(Context context, String productId, String developerPayload) {
        if (!paid) {
            Log.i(TAG, "purchase of " + productId + " cancelled: the store is unpaid");
            return null;
        }
        String purchaseToken = UUID.randomUUID().toString();
        String data;
        try {
            data = new JSONObject()
                    .put("orderId", UUID.randomUUID().toString())
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", purchaseToken)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String signature = sign(data);
        owned.put(purchaseToken, new String[]{productId, data, signature});
        return new Intent()
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    private static String sign(String content) {
        PrivateKey key = signer;
        if (key == null) {
            return "";
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "cannot sign", e);
            return "";
        }
    }
}
