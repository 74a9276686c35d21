package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Huawei IAP client (com.huawei.hms.iap.IapClient) and its store. It sells only
 * the products the host registered, and it is unpaid: every purchase ends cancelled, with no
 * purchase data, so it owns nothing.
 */
public class IapClient {

    private static final Map<String, ProductInfo> products = new LinkedHashMap<>();

    private final Context context;

    IapClient(Context context) {
        this.context = context;
    }

    public static void register(String productId, String productName, String price, long microsPrice, String currency) {
        products.put(productId, new ProductInfo(productId, productName, price, microsPrice, currency));
    }

    /**
     * Always ready in this stub, unlike HMS, which fails this check when no Huawei ID is signed in
     * or the region is not supported.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(), null);
    }

    /**
     * Answers only from products given to register and ignores the price type, unlike HMS, which
     * queries its server by id and type.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            if (products.containsKey(productId)) {
                found.add(products.get(productId));
            }
        }
        return new Task<>(new ProductInfoResult(found), null);
    }

    /**
     * The price type is ignored here, unlike HMS, which needs it to match the product.
     */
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

    /**
     * The unpaid store owns nothing to consume.
     */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "not owned", null)));
    }

    public interface PriceType {

        int IN_APP_CONSUMABLE = 0;
    }
}
