/*
 * Wraps two Huawei IAP client calls, the environment check and the product lookup, so that callers
 * see a single IapApiCallback instead of separate success and failure listeners. Each call ends in
 * exactly one of callback.onSuccess or callback.onFail. A failure arrives as a plain Exception,
 * which ExceptionHandle.handle can show with its IAP status code.
 */
package com.common.lib.utils;

import com.common.lib.listener.IapApiCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;

import java.util.List;

/**
 * Huawei IAP requests, answered through IapApiCallback.
 */
public class IapRequestHelper {

    /**
     * Whether the user's Huawei IAP is usable (signed in, supported country).
     */
    public static void isEnvReady(IapClient client, final IapApiCallback<IsEnvReadyResult> callback) {
        // Both listeners are attached to the same task, so only one of them fires, and only after
        // isEnvReady completes.
        client.isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * The details of the products of that price type (IapClient.PriceType).
     */
    public static void obtainProductInfo(IapClient client, List<String> productIds, int priceType,
                                         final IapApiCallback<ProductInfoResult> callback) {
        // The request carries a single price type, so all productIds must be of that type;
        // products of other types are not looked up by this request.
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        req.setProductIds(productIds);
        // Success hands over the whole ProductInfoResult, and the caller reads the product list
        // from it.
        client.obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }
}
