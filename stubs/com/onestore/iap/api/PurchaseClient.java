package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ONE store IAP client (com.onestore.iap.api.PurchaseClient) and its store. It
 * sells only the in-app products the host registered, and it is unpaid: its purchase screen ends
 * every purchase cancelled, with no purchase data. The store is always reachable; it is signed in
 * unless the host signs it out (setSignedIn), and then its login screen signs it in again.
 * Listeners are called on the main thread.
 */
public class PurchaseClient {

    private static final String TAG = "PurchaseClient";
    private static final Map<String, ProductDetail> products = new LinkedHashMap<>();
    /**
     * Purchases handed over by handlePurchaseData and not consumed yet, by purchase id.
     */
    private static final Map<String, PurchaseData> owned = new LinkedHashMap<>();

    private static boolean signedIn = true;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchaseFlowListener purchaseFlowListener;
    private LoginFlowListener loginFlowListener;

    public PurchaseClient(Context context, String publicKey) {
    }

    public static void register(String productId, String title, String price) {
        products.put(productId, new ProductDetail(productId, IapEnum.ProductType.IN_APP.getType(), price, title));
    }

    public static void setSignedIn(boolean signedIn) {
        PurchaseClient.signedIn = signedIn;
    }

    public static void launchUpdateOrInstallFlow(Activity activity) {
        Log.i(TAG, "the stand-in store needs no install or update");
    }

    public void connect(ServiceConnectionListener listener) {
        main.post(listener::onConnected);
    }

    public void terminate() {
        Log.i(TAG, "terminate");
    }

    /**
     * Supported when signed in; else RESULT_NEED_LOGIN.
     */
    public void isBillingSupportedAsync(int apiVersion, BillingSupportedListener listener) {
        boolean supported = signedIn;
        main.post(() -> {
            if (supported) {
                listener.onSuccess();
            } else {
                listener.onError(IapResult.RESULT_NEED_LOGIN);
            }
        });
    }

    /**
     * Opens the stand-in login screen for result; its RESULT_OK result goes to handleLoginData.
     */
    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, LoginFlowListener listener) {
        loginFlowListener = listener;
        activity.startActivityForResult(new Intent(activity, OneStoreLoginActivity.class), requestCode);
    }

    /**
     * Hands the login screen's RESULT_OK to the login listener, the store then being signed in;
     * false when no login was asked.
     */
    public boolean handleLoginData(Intent data) {
        LoginFlowListener listener = loginFlowListener;
        loginFlowListener = null;
        if (listener == null) {
            return false;
        }
        signedIn = true;
        listener.onSuccess();
        return true;
    }

    /**
     * Answers the asked products that the store has; none found is RESULT_ITEM_UNAVAILABLE.
     */
    public void queryProductsAsync(int apiVersion, ArrayList<String> productIds, String productType, QueryProductsListener listener) {
        List<ProductDetail> found = new ArrayList<>();
        for (String productId : productIds) {
            ProductDetail detail = products.get(productId);
            if (detail != null && detail.getType().equals(productType)) {
                found.add(detail);
            }
        }
        main.post(() -> {
            if (found.isEmpty()) {
                listener.onError(IapResult.RESULT_ITEM_UNAVAILABLE);
            } else {
                listener.onSuccess(found);
            }
        });
    }

    public void queryPurchasesAsync(int apiVersion, String productType, QueryPurchaseListener listener) {
        List<PurchaseData> found = new ArrayList<>();
        for (PurchaseData purchase : owned.values()) {
            if (products.get(purchase.getProductId()).getType().equals(productType)) {
                found.add(purchase);
            }
        }
        main.post(() -> listener.onSuccess(found, productType));
    }

    /**
     * Opens the stand-in purchase screen for result; its result goes to handlePurchaseData.
     */
    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId, String productName,
                                        String productType, String developerPayload, String gameUserId,
                                        boolean promotionApplicable, PurchaseFlowListener listener) {
        if (!products.containsKey(productId)) {
            main.post(() -> listener.onError(IapResult.RESULT_ITEM_UNAVAILABLE));
            return;
        }
        for (PurchaseData purchase : owned.values()) {
            if (purchase.getProductId().equals(productId)) {
                main.post(() -> listener.onError(IapResult.RESULT_ITEM_ALREADY_OWNED));
                return;
            }
        }
        purchaseFlowListener = listener;
        Intent intent = new Intent(activity, OneStorePurchaseActivity.class)
                .putExtra("productId", productId)
                .putExtra("developerPayload", developerPayload);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands the purchase screen's result (extras "purchaseData" and "purchaseSignature") to the
     * purchase listener, the store then counting that purchase as owned until consumed; false when
     * it holds no purchase.
     */
    public boolean handlePurchaseData(Intent data) {
        PurchaseFlowListener listener = purchaseFlowListener;
        purchaseFlowListener = null;
        String json = data == null ? null : data.getStringExtra("purchaseData");
        if (listener == null) {
            return false;
        }
        try {
            if (json != null) {
                PurchaseData purchase = new PurchaseData(json, data.getStringExtra("purchaseSignature"));
                owned.put(purchase.getPurchaseId(), purchase);
                listener.onSuccess(purchase);
                return true;
            }
        } catch (JSONException e) {
            Log.e(TAG, "unreadable purchase data", e);
        }
        listener.onError(IapResult.RESULT_USER_CANCELED);
        return false;
    }

    public void consumeAsync(int apiVersion, PurchaseData purchaseData, ConsumeListener listener) {
        boolean consumed = owned.remove(purchaseData.getPurchaseId()) != null;
        main.post(() -> {
            if (consumed) {
                listener.onSuccess(purchaseData);
            } else {
                listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
            }
        });
    }

    public interface ServiceConnectionListener {

        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    /**
     * The errors every store call can report.
     */
    public interface IapListener {

        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends IapListener {

        void onSuccess();
    }

    public interface LoginFlowListener extends IapListener {

        void onSuccess();
    }

    public interface QueryProductsListener extends IapListener {

        void onSuccess(List<ProductDetail> productDetailList);
    }

    public interface QueryPurchaseListener extends IapListener {

        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface PurchaseFlowListener extends IapListener {

        void onSuccess(PurchaseData purchaseData);
    }

    public interface ConsumeListener extends IapListener {

        void onSuccess(PurchaseData purchaseData);
    }
}
