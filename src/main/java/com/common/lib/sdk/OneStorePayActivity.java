/*
 * Runs one in-app purchase through the ONE store PurchaseClient, inside an activity that open
 * starts for a result. Chained async listeners carry control from connect through a billing check,
 * a product query, a server-issued developer payload, the purchase screen, a local signature check
 * and consume, to a server order check. That check sets result 1012 on success, or 1013 with a
 * message on failure. A login request or an already-owned item re-enters this chain rather than
 * ending it. The chosen ProductDetail, the consumer data and the Facebook logger are kept in the
 * shared DataStore instance, and the consume step reads the product back from there.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.entity.CosumerData;
import com.common.lib.listener.OnPayListener;
import com.common.lib.listener.OneStoreTokenListener;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.AppSecurity;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.L;
import com.common.lib.widget.LoadView;
import com.facebook.appevents.AppEventsLogger;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneStorePayActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    /**
     * Filled from the key_product_data extra and used as the only id in the product query. It
     * stays null when the extra is absent.
     */
    private String productId;
    /**
     * Also copied into DataStore by getExtraParams, so code that reads DataStore sees the same
     * consumer data.
     */
    private CosumerData cosumerData;
    /**
     * Created fresh in processLogic. It fetches the developer payload, runs the server order check
     * and commits the pay event, so it must exist before any listener that uses it fires.
     */
    private BaseCommonApi baseCommonApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e(TAG, "onCreate()");
    }

    private static final int IAP_API_VERSION = 5;     // ONE store 결제 API 버전 5 입니다
    /**
     * onActivityResult tells a login result from a purchase result only by comparing against these
     * two codes. Any other request code is ignored there.
     */
    private static final int LOGIN_REQUEST_CODE = 1001;     // 로그인을 요청할 경우 결과를 받기위해서 넘기는 코드
    private static final int PURCHASE_REQUEST_CODE = 2001;  // 구매를 요청할 경우 결과를 받기위해서 넘기는 코드

    /**
     * Null until initHelper runs. Each helper below checks for null before calling it, and
     * onDestroy terminates it only when it was created.
     */
    private PurchaseClient mPurchaseClient;                 // 원스토어 결제를 처리하는 Client 객체

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void processLogic() {
        // A new BaseCommonApi per screen, bound to this activity as its context with retryTimes
        // reset to 0.
        baseCommonApi = new BaseCommonApi();
        baseCommonApi.mContext = this;
        baseCommonApi.retryTimes = 0;
        // The loading view is shown before connecting and stays up until one of the success or
        // error branches below stops it.
        LoadView.showLoading(this);
        // Starts the whole async chain; nothing else in this class calls into the SDK until this
        // connect succeeds.
        initHelper();  // 원스토어 결제를 위한 준비 작업을 합니다
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing extra leaves the field at its
        // previous value, null on a fresh start.
        if (intent != null && intent.hasExtra("key_product_data")) {
            productId = intent.getStringExtra("key_product_data");
        }
        if (intent != null && intent.hasExtra("key_cosumer_data")) {
            cosumerData = (CosumerData) intent.getSerializableExtra("key_cosumer_data");
            DataStore.getInstance().setCosumerData(cosumerData);
        }
    }

    /**
     * 원스토어 결제 준비 작업을 합니다
     */
    private void initHelper() {
        // 원스토어 결제를 진행하기 위해 준비하는 Client 객체를 생성합니다
        mPurchaseClient = new PurchaseClient(this, AppSecurity.getPublicKey());
        // 원스토어 결제 서비스에 연결합니다
        mPurchaseClient.connect(mServiceConnectionListener);
    }

    /** 원스토어 결제 서비스의 설치 또는 업데이트 화면을 띄웁니다 **/
    private void updateOrInstallOneStoreService() {
        // Opens the SDK's own install or update screen. Callers stop the loading view first, and
        // only the purchase listener also closes this screen afterwards.
        PurchaseClient.launchUpdateOrInstallFlow(this);
    }

    /**
     * 원스토어 결제 서비스 연결 결과를 받는 리스너
     * 연결되면 구매 가능 여부를 확인합니다
     */
    PurchaseClient.ServiceConnectionListener mServiceConnectionListener = new PurchaseClient.ServiceConnectionListener() {
        @Override
        public void onConnected() {
            L.d(TAG, "Service connected");
            // A successful connect goes straight to the billing check; no purchase is started from
            // here.
            checkBillingSupportedAndLoadPurchases();
        }

        @Override
        public void onDisconnected() {
            // 서비스와 연결이 끊어지면 화면을 종료합니다
            L.d(TAG, "Service disconnected");
            // A dropped connection shows the retry toast and then closes this screen through
            // AppManager, without setting a result.
            errorStopLoading(mContext);
            AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
        }

        @Override
        public void onErrorNeedUpdateException() {
            // 원스토어 결제 서비스앱의 업데이트가 필요합니다
            L.e(TAG, "connect onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
            LoadView.stopLoading(3, new LoadView.DismissListener() {
                @Override
                public void dismiss() {

                }
            });
            // An outdated payment service stops loading and opens the update flow but leaves this
            // screen open.
            updateOrInstallOneStoreService();
        }
    };

    /**
     * 구매 가능 조회 결과를 받는 리스너
     * 성공하면 상품 정보 조회를 시작합니다
     */
    PurchaseClient.BillingSupportedListener mBillingSupportedListener = new PurchaseClient.BillingSupportedListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "isBillingSupportedAsync onSuccess");
            // A one-element list holding productId, queried as an in-app (IN_APP) product type.
            ArrayList<String> productIds = new ArrayList<>();
            productIds.add(productId);
            loadProducts(IapEnum.ProductType.IN_APP, productIds);
        }

        @Override
        public void onError(IapResult result) {
            Log.e(TAG, "isBillingSupportedAsync onError, " + result.toString());
            errorStopLoading(mContext);
            // Only RESULT_NEED_LOGIN moves on, to the login flow. Every other result just shows
            // the retry toast and leaves the screen open.
            if (IapResult.RESULT_NEED_LOGIN == result) {
                loadLoginFlow();
            }
        }

        @Override
        public void onErrorRemoteException() {
            // 서비스와의 연결이 끊어졌습니다
            Log.e(TAG, "isBillingSupportedAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorSecurityException() {
            // 비정상 앱에서 결제가 요청되었습니다
            Log.e(TAG, "isBillingSupportedAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorNeedUpdateException() {
            // 원스토어 결제 서비스앱의 업데이트가 필요합니다
            Log.e(TAG, "isBillingSupportedAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
            LoadView.stopLoading(3, new LoadView.DismissListener() {
                @Override
                public void dismiss() {

                }
            });
            updateOrInstallOneStoreService();
        }
    };

    /**
     * 원스토어 결제를 위해 사용자 로그인이 필요할 경우 로그인 화면을 띄웁니다
     */
    private void loadLoginFlow() {
        L.d(TAG, "loadLoginFlow()");
        if (mPurchaseClient == null) {
            L.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        // The login screen returns through onActivityResult with LOGIN_REQUEST_CODE.
        // handleLoginData then reports to mLoginFlowListener.
        mPurchaseClient.launchLoginFlowAsync(IAP_API_VERSION, this, LOGIN_REQUEST_CODE, mLoginFlowListener);
    }

    /**
     * 로그인 결과를 받는 리스너
     */
    PurchaseClient.LoginFlowListener mLoginFlowListener = new PurchaseClient.LoginFlowListener() {
        @Override
        public void onSuccess() {
            L.d(TAG, "launchLoginFlowAsync onSuccess");
            // After login the chain restarts from the billing check, so the product query and
            // purchase run again with the same productId.
            checkBillingSupportedAndLoadPurchases();
        }

        @Override
        public void onError(IapResult result) {
            L.e(TAG, "launchLoginFlowAsync onError, " + result.toString());
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorRemoteException() {
            // 서비스와의 연결이 끊어졌습니다
            L.e(TAG, "launchLoginFlowAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorSecurityException() {
            // 비정상 앱에서 결제가 요청되었습니다
            L.e(TAG, "launchLoginFlowAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorNeedUpdateException() {
            // 원스토어 결제 서비스앱의 업데이트가 필요합니다
            L.e(TAG, "launchLoginFlowAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
            LoadView.stopLoading(3, new LoadView.DismissListener() {
                @Override
                public void dismiss() {

                }
            });
            updateOrInstallOneStoreService();
        }
    };

    /**
     * 구매되었지만 소모되지 않은 상품을 조회합니다
     */
    private void loadPurchase(IapEnum.ProductType productType) {
        Log.i(TAG, "loadPurchase() :: productType - " + productType.getType());
        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        // Reached only from the ITEM_ALREADY_OWNED branch of the purchase listener. Its results
        // come back to mQueryPurchaseListener.
        mPurchaseClient.queryPurchasesAsync(IAP_API_VERSION, productType.getType(), mQueryPurchaseListener);
    }

    /**
     * 구매상품 조회 결과를 받는 리스너
     */
    PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new PurchaseClient.QueryPurchaseListener() {
        @Override
        public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
            L.d(TAG, "queryPurchasesAsync onSuccess, " + purchaseDataList.toString());
            // The returned type string is compared case-insensitively. A type that is neither
            // IN_APP nor AUTO is dropped without any action.
            if (IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType))
                onLoadPurchaseInApp(purchaseDataList);     // productType 이 ProductType.IN_APP.getType() 일 경우 처리 루틴
            else if (IapEnum.ProductType.AUTO.getType().equalsIgnoreCase(productType))
                onLoadPurchaseAuto(purchaseDataList);      // productType 이 ProductType.AUTO.getType() 일 경우 처리 루틴
        }

        @Override
        public void onErrorRemoteException() {
            // 서비스와의 연결이 끊어졌습니다
            L.e(TAG, "queryPurchasesAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorSecurityException() {
            // 비정상 앱에서 결제가 요청되었습니다
            L.e(TAG, "queryPurchasesAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorNeedUpdateException() {
            // 원스토어 결제 서비스앱의 업데이트가 필요합니다
            L.e(TAG, "queryPurchasesAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
            // Unlike the billing and product listeners, this update branch shows the retry toast
            // before opening the update flow.
            errorStopLoading(mContext);
            updateOrInstallOneStoreService();
        }

        @Override
        public void onError(IapResult result) {
            L.e(TAG, "queryPurchasesAsync onError, " + result.toString());
            errorStopLoading(mContext);
        }
    };

    /**
     * 상품 정보 조회 결과를 받는 리스너
     * 상품 정보를 받으면 서버에서 developerPayload 를 받아 구매를 시작합니다
     */
    PurchaseClient.QueryProductsListener mQueryProductsListener = new PurchaseClient.QueryProductsListener() {
        @Override
        public void onSuccess(List<ProductDetail> productDetailList) {
            L.d(TAG, "queryProductsAsync onSuccess, " + productDetailList.toString());

            // Only the first ProductDetail is used. It is stored in DataStore because the consume
            // listener reads it back much later to commit and log the purchase event.
            if (productDetailList != null && productDetailList.size() > 0) {//添加判断购买条件
                DataStore.getInstance().setProductDetail(productDetailList.get(0));
                // The server returns a string that is handed to buyProduct as the
                // developerPayload, so the purchase starts only after this server call succeeds.
                baseCommonApi.getOneStoreToken(OneStorePayActivity.this, productDetailList.get(0), new OneStoreTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String data) {
                        buyProduct((productDetailList.get(0)).getProductId(), (productDetailList.get(0)).getType(), data);
                    }

                    @Override
                    public void onGetTokenFailed(String msg) {

                    }
                });
            } else {
                // A null or empty detail list means the product was not found. The screen shows
                // the toast and finishes without setting a result.
                errorStopLoading(mContext);
                finish();
            }
        }

        @Override
        public void onErrorRemoteException() {
            // 서비스와의 연결이 끊어졌습니다
            L.e(TAG, "queryProductsAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorSecurityException() {
            // 비정상 앱에서 결제가 요청되었습니다
            L.e(TAG, "queryProductsAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorNeedUpdateException() {
            // 원스토어 결제 서비스앱의 업데이트가 필요합니다
            L.e(TAG, "queryProductsAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
            LoadView.stopLoading(3, new LoadView.DismissListener() {
                @Override
                public void dismiss() {

                }
            });
            updateOrInstallOneStoreService();
        }

        @Override
        public void onError(IapResult result) {
            L.e(TAG, "queryProductsAsync onError, " + result.toString());
            errorStopLoading(mContext);
            // Unlike the other query errors, a plain IapResult error also finishes the screen.
            finish();
        }
    };

    private void loadProducts(IapEnum.ProductType productType, ArrayList<String> productIds) {
        L.d(TAG, "loadProducts");
        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        // The result arrives at mQueryProductsListener, which continues to the token request and
        // buyProduct.
        mPurchaseClient.queryProductsAsync(IAP_API_VERSION, productIds, productType.getType(), mQueryProductsListener);
    }

    /**
     * 사용자의 단말에 원스토어 결제 서비스가 정상적으로 설치되어 있고, 구매가 가능한 상태인지 확인합니다
     */
    private void checkBillingSupportedAndLoadPurchases() {
        Log.d(TAG, "checkBillingSupportedAndLoadPurchases()");
        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        // The listener's onSuccess builds the product list from productId, so productId must be
        // set before this call.
        mPurchaseClient.isBillingSupportedAsync(IAP_API_VERSION, mBillingSupportedListener);
    }

    /**
     * 구매 화면을 띄웁니다
     *
     * @param productId        상품 ID
     * @param productType      상품 타입
     * @param developerPayload 서버에서 받은 developerPayload
     */
    private void buyProduct(String productId, String productType, String developerPayload) {
        Log.d(TAG, "buyProduct() - productId:" + productId + " productType: " + productType);
        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        L.e(TAG, "developerPayload----->" + developerPayload);
        // The purchase screen is launched for PURCHASE_REQUEST_CODE. Its result reaches
        // mPurchaseFlowListener only after onActivityResult forwards it to handlePurchaseData.
        mPurchaseClient.launchPurchaseFlowAsync(
                IAP_API_VERSION,
                this,
                PURCHASE_REQUEST_CODE,
                productId,
                "",
                productType,
                developerPayload,
                "",
                false,
                mPurchaseFlowListener);
    }

    /**
     * 구매 결과를 받는 리스너
     */
    PurchaseClient.PurchaseFlowListener mPurchaseFlowListener = new PurchaseClient.PurchaseFlowListener() {

        @Override
        public void onSuccess(PurchaseData purchaseData) {
            L.d(TAG, "\u8d2d\u4e70\u6210\u529flaunchPurchaseFlowAsync onSuccess, " + purchaseData.toString());
            // 결제 영수증에 대한 서명검증을 통해 영수증의 위변조 유무를 확인합니다
            boolean isVerified = AppSecurity.verifyPurchase(purchaseData.getPurchaseData(),
                    purchaseData.getSignature());
            L.d(TAG, "onSuccess() :: verifyPurchase " + isVerified);
            // The receipt and its signature are checked locally by AppSecurity. A failed check
            // closes the screen without consuming and without calling setResult.
            if (isVerified) {
                consumeItem(purchaseData);
            } else {
                AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
            }
        }

        @Override
        public void onError(IapResult result) {
            L.e(TAG, "\u8d2d\u4e70\u5931\u8d25launchPurchaseFlowAsync onError, " + result.toString());
            // Three routes: a login request re-runs login and the whole chain; an already-owned
            // item is queried and consumed; every other code, including the user cancel sent from
            // onActivityResult, closes the screen.
            if (IapResult.RESULT_NEED_LOGIN == result) {
                // 로그인이 안되어 있을 경우 로그인 API를 호출합니다
                loadLoginFlow();
            } else if (IapResult.RESULT_ITEM_ALREADY_OWNED == result) {
                // 이미 구매한 아이템이 있을 경우 미소모 구매건을 조회하여 소모처리합니다
                L.e(TAG, "\u5df2\u6709\u5546\u54c1\u8d2d\u4e70\u672a\u88ab\u6d88\u8017\uff0c\u51c6\u5907\u91cd\u65b0\u6d88\u8017, ");
                // An owned but unconsumed item blocks a new purchase. Querying IN_APP purchases
                // leads to onLoadPurchaseInApp, which consumes each verified one and so continues
                // to the server order check.
                loadPurchase(IapEnum.ProductType.IN_APP);
            } else {
                AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
            }
        }

        @Override
        public void onErrorRemoteException() {
            // 서비스와의 연결이 끊어졌습니다
            L.e(TAG, "\u8d2d\u4e70\u5931\u8d25launchPurchaseFlowAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
            // The screen is closed first and the toast is shown after, so both happen even though
            // the activity is finishing.
            AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorSecurityException() {
            // 비정상 앱에서 결제가 요청되었습니다
            L.e(TAG, "\u8d2d\u4e70\u5931\u8d25launchPurchaseFlowAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
            AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorNeedUpdateException() {
            // 원스토어 결제 서비스앱의 업데이트가 필요합니다
            L.e(TAG, "\u8d2d\u4e70\u5931\u8d25launchPurchaseFlowAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
            LoadView.stopLoading(3, new LoadView.DismissListener() {
                @Override
                public void dismiss() {

                }
            });
            // Here the update flow is opened and then this screen is closed, unlike the earlier
            // update branches, which keep it open.
            updateOrInstallOneStoreService();
            AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
        }
    };

    /**
     * 검증이 끝난 인앱 상품을 소모처리합니다
     *
     * @param purchaseData 소모처리할 구매 정보
     */
    private void consumeItem(PurchaseData purchaseData) {
        L.e(TAG, "consumeItem() :: getProductId - " + purchaseData.getProductId()
                + " getPurchaseId -" + purchaseData.getPurchaseId());
        if (mPurchaseClient == null) {
            L.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        // The consume result goes to mConsumeListener, which is where the server order check and
        // the final activity result happen.
        mPurchaseClient.consumeAsync(IAP_API_VERSION, purchaseData, mConsumeListener);//消耗商品
    }

    /**
     * 소모처리 결과를 받는 리스너
     * 소모처리가 성공하면 서버에 주문 검증을 요청합니다
     */
    PurchaseClient.ConsumeListener mConsumeListener = new PurchaseClient.ConsumeListener() {
        @Override
        public void onSuccess(PurchaseData purchaseData) {
            L.d(TAG, "\u6d88\u8017\u5546\u54c1\u6210\u529fconsumeAsync onSuccess, " + purchaseData.toString());
            // The JSON payload holds only user_id. If put throws, the exception is printed and the
            // payload is sent as an empty object.
            JSONObject pop = new JSONObject();
            try {
                pop.put("user_id", DataStore.getInstance().getUserInfo().getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The server receives the raw receipt, its signature, this app's package name and the
            // user payload. Its callback decides the activity result.
            baseCommonApi.checkOneStoreOrder(purchaseData.getPurchaseData(), purchaseData.getSignature(), getPackageName(), pop.toString(), new OnPayListener() {
                @Override
                public void onSuccess(String msg) {
                    // The ProductDetail saved during the product query is read back here. In the
                    // already-owned path it is the detail of the product queried earlier in this
                    // same screen.
                    baseCommonApi.commitOneStorePayEvent(DataStore.getInstance().getProductDetail(), OneStorePayActivity.this);
                    logOneStorePurchaseEvent(DataStore.getInstance().getProductDetail());
                    // 1012 marks a completed, server-verified purchase for the caller of open.
                    setResult(1012);
                    LoadView.stopLoading(2);
                    OneStorePayActivity.this.finish();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Toast.makeText(OneStorePayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // The server message travels back to the caller under the
                    // error_message_google_pay key with result 1013.
                    intent.putExtra("error_message_google_pay", msg);
                    setResult(1013, intent);
                    LoadView.stopLoading(3, new LoadView.DismissListener() {
                        @Override
                        public void dismiss() {

                        }
                    });
                    OneStorePayActivity.this.finish();
                }
            });
        }

        @Override
        public void onErrorRemoteException() {
            // 서비스와의 연결이 끊어졌습니다
            L.e(TAG, "\u6d88\u8017\u5546\u54c1\u5931\u8d25consumeAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc640 \uc5f0\uacb0\uc744 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorSecurityException() {
            // 비정상 앱에서 결제가 요청되었습니다
            L.e(TAG, "consumeAsync onError, \ube44\uc815\uc0c1 \uc571\uc5d0\uc11c \uacb0\uc81c\uac00 \uc694\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
            errorStopLoading(mContext);
        }

        @Override
        public void onErrorNeedUpdateException() {
            // 원스토어 결제 서비스앱의 업데이트가 필요합니다
            L.e(TAG, "consumeAsync onError, \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc571\uc758 \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
            LoadView.stopLoading(3, new LoadView.DismissListener() {
                @Override
                public void dismiss() {

                }
            });
            updateOrInstallOneStoreService();
        }

        @Override
        public void onError(IapResult result) {
            L.e(TAG, "consumeAsync onError, " + result.toString());
            errorStopLoading(mContext);
        }
    };

    private void loadPurchases() {
        Log.d(TAG, "loadPurchases()");
    }

    /**
     * 조회된 인앱상품 구매건 중 서명검증을 통과한 건을 소모처리합니다
     *
     * @param purchaseDataList 조회된 구매 정보 목록
     */
    private void onLoadPurchaseInApp(List<PurchaseData> purchaseDataList) {
        L.i(TAG, "onLoadPurchaseInApp() :: purchaseDataList - " + purchaseDataList.toString());
        // Each unconsumed purchase with a valid signature is consumed in turn. Each consume
        // success runs its own server order check, and the first result to arrive sets the
        // activity result and finishes.
        for (PurchaseData purchaseData : purchaseDataList) {
            boolean isVerified = AppSecurity.verifyPurchase(purchaseData.getPurchaseData(),
                    purchaseData.getSignature());
            if (isVerified) {
                // 결제가 되었지만 소모처리가 되지 않은 경우 소모처리해서 다시 구매가능상태로 만듦
                consumeItem(purchaseData);
            }
        }
    }

    /**
     * 조회된 자동결제상품 구매 정보를 로그로 남깁니다
     *
     * @param purchaseDataList 조회된 구매 정보 목록
     */
    private void onLoadPurchaseAuto(List<PurchaseData> purchaseDataList) {
        L.i(TAG, "onLoadPurchaseAuto() :: purchaseDataList - " + purchaseDataList.toString());
    }

    /**
     * 원스토어 결제 화면을 엽니다
     *
     * @param activity
     * @param createPayOrderInfo
     * @param consumerData
     */
    public static void open(Activity activity, String createPayOrderInfo, CosumerData consumerData) {
        Intent intent = new Intent(activity, OneStorePayActivity.class);
        // The order string is stored under key_product_data, which getExtraParams reads back as
        // productId. The caller receives 1012 or 1013 under request code 1009.
        intent.putExtra("key_product_data", createPayOrderInfo);
        intent.putExtra("key_cosumer_data", consumerData);
        activity.startActivityForResult(intent, 1009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 구매 화면의 결과를 원스토어 sdk 에 넘기면 결과는 mPurchaseFlowListener 로 수신됩니다
        L.e(TAG, "onActivityResult");
        // The purchase and login requests are passed to the SDK here. A RESULT_OK result is handed
        // to handlePurchaseData or handleLoginData, which call mPurchaseFlowListener or
        // mLoginFlowListener; any other result is a user cancel and closes the screen.
        if (requestCode == PURCHASE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the SDK parses the data and calls mPurchaseFlowListener. A false
                // return only writes a log and calls no listener here.
                if (!mPurchaseClient.handlePurchaseData(data)) {
                    L.e(TAG, "onActivityResult handlePurchaseData false ");
                }
            } else {
                L.e(TAG, "onActivityResult user canceled");
                // A cancelled purchase screen is turned into a RESULT_USER_CANCELED error, which
                // falls into the listener's final branch and closes the screen.
                mPurchaseFlowListener.onError(IapResult.RESULT_USER_CANCELED);
            }
        } else if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (!mPurchaseClient.handleLoginData(data)) {
                    L.e(TAG, "onActivityResult handleLoginData false ");
                }
            } else {
                L.e(TAG, "onActivityResult user canceled");
                // A cancelled login shows the retry toast and finishes directly, without going
                // through mLoginFlowListener.
                errorStopLoading(mContext);
                finish();
            }
        }
    }

    /**
     * Shows a retry toast and stops loading but does not finish the screen.
     */
    private void errorStopLoading(Context context) {
        // Used by most error branches. Branches that must also close the screen call finish or
        // AppManager separately.
        Toast.makeText(context, R.string.one_store_pay_please_retry, Toast.LENGTH_SHORT).show();
        LoadView.stopLoading(3, new LoadView.DismissListener() {
            @Override
            public void dismiss() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any loading view still shown, so an error path that closed the screen without
        // stopping it does not leave it behind.
        LoadView.stopLoading();
        L.e(TAG, "onDestory()");
        if (mPurchaseClient == null) {
            L.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        // Releases the SDK connection opened in initHelper. It is skipped when processLogic never
        // created the client.
        mPurchaseClient.terminate();
    }

    private void logOneStorePurchaseEvent(ProductDetail pd) {
        // The logger is created once and kept in DataStore, so later purchases reuse the same
        // AppEventsLogger.
        if (DataStore.getInstance().getFbLogger() == null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            DataStore.getInstance().setFbLogger(logger);
        }
        String price = pd.getPrice();
        double priceDoubleValue = CommonUtil.getDoubleValue(price);
        // A parse result of -1 skips the event. For example, a price that parses to 1100.0 becomes
        // BigDecimal 1100.0 and is logged as KRW.
        if (priceDoubleValue == -1) {
            return;
        }
        BigDecimal bigDecimalValue = BigDecimal.valueOf(priceDoubleValue);
        // The currency is always KRW, whatever currency the price string came in.
        Currency currency = Currency.getInstance("KRW");
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "inapp");
        // The event carries only the content type inapp and the product id, alongside the amount
        // and currency.
        bundle.putString("content_id", pd.getProductId());
        DataStore.getInstance().getFbLogger().logPurchase(bigDecimalValue, currency, bundle);
    }
}
