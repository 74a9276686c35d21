package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Huawei IAP client (com.huawei.hms.iap.IapClient) and its store. It sells only
 * the products the host registered, and it is unpaid: every purchase ends cancelled, with no
 * purchase data, unless a test sets it paid. A paid receipt is signed (SHA256withRSA) with the key
 * the test set, or carries an empty signature when none was set.
 */
public class IapClient {

    private static final String TAG = "IapClient";
    private static final Map<String, ProductInfo> products = new LinkedHashMap<>();
    /**
     * Paid purchases not consumed yet: purchase token to product id.
     */
    private static final Map<String, String> owned = new HashMap<>();
    private static boolean paid;
    private static PrivateKey signer;

    private final Context context;

    IapClient(Context context) {
        this.context = context;
    }

    public static void register(String productId, String productName, String price, long microsPrice, String currency) {
        products.put(productId, new ProductInfo(productId, productName, price, microsPrice, currency));
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setSigner(PrivateKey key) {
        signer = key;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(), null);
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            if (products.containsKey(productId)) {
                found.add(products.get(productId));
            }
        }
        return new Task<>(new ProductInfoResult(found), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (!products.containsKey(req.getProductId())) {
            return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_STATE_PARAM_ERROR, "no product " + req.getProductId(), null)));
        }
        Intent intent = new Intent(context, IapPurchaseActivity.class)
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "success", intent)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (owned.remove(req.getPurchaseToken()) == null) {
            return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "not owned", null)));
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(req.getPurchaseToken()), null);
    }

    /**
     * The outcome of the stand-in purchase screen for a product: cancelled while unpaid, already
     * owned while an earlier purchase is not consumed, else a signed receipt.
     */
    static Intent purchase(Context context, String productId, String developerPayload) {
        Intent result = new Intent();
        if (!paid) {
            Log.i(TAG, "purchase of " + productId + " cancelled: the store is unpaid");
            return result.putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL);
        }
        if (owned.containsValue(productId)) {
            return result.putExtra("returnCode", OrderStatusCode.ORDER_PRODUCT_OWNED);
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
        owned.put(purchaseToken, productId);
        return result.putExtra("returnCode", OrderStatusCode.ORDER_STATE_SUCCESS)
                .putExtra("inAppPurchaseData", data)
                .putExtra("inAppDataSignature", sign(data));
    }

    private static String sign(String content) {
        if (signer == null) {
            return "";
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(signer);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "cannot sign", e);
            return "";
        }
    }

    public interface PriceType {

        int IN_APP_CONSUMABLE = 0;
    }
}
