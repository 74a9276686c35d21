/*
 * Runs a Huawei in-app purchase for one consumable product, from readiness check to consumption.
 * onCreate checks the IAP environment, and on success initview reads the product id and consumer
 * data extras. queryProducts then fetches the product info, asks the server for an order token and
 * hands that token to gotoPay as the developer payload. The purchase UI result returns to
 * onActivityResult, which checks the signature locally and then posts the purchase to the server
 * through hwVerify. Only after the server accepts it is the purchase consumed, and the activity
 * closes.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.IapApiCallback;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.utils.CipherUtil;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.ExceptionHandle;
import com.common.lib.utils.IapRequestHelper;
import com.common.lib.utils.Key;
import com.common.lib.utils.ToastUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiPayActivity extends Activity{
    public static final String TAG = "HuaWeiPayActivity";
    private String item_name = "NAME";
    private String item_price = "PRICE";
    private String item_productId = "PRODUCTID";
    private String item_image = "IMAGE";

    private List<HashMap<String, Object>> products = new ArrayList<>();
    private Button paybtn;
    /**
     * Used both to start the payment resolution and to recognise its result in onActivityResult,
     * so the two must stay equal.
     */
    public static final int REQ_CODE_BUY = 4002;
    /**
     * Assigned in initview and then used by queryProducts; it is null until the environment check
     * succeeds.
     */
    private IapClient mClient;
    private ListView listView;
    private String productId;
    private CosumerData cosumerData;
    /**
     * The activity itself, kept so callbacks can show toasts without qualifying this.
     */
    private Context mContext = this;

    /**
     * Order token returned by the server in queryProducts and sent to IAP as the developer
     * payload.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else starts until the IAP environment reports ready.
        queryIsReady();
    }

    private void queryIsReady() {
        // On success the flow continues in initview; on failure the exception goes to
        // ExceptionHandle and the activity stays open.
        IapApiCallback<IsEnvReadyResult> isEnvReadyResultIapApiCallback = new IapApiCallback<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.e(TAG, "onSuccess: 检查支付成功  --- >  ");
                initview();
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "isEnvReady fail, " + e.getMessage());
                ExceptionHandle.handle(HuaWeiPayActivity.this, e);
            }
        };
        // A fresh client is fetched here because mClient is only assigned later, in initview.
        IapRequestHelper.isEnvReady(Iap.getIapClient(this), isEnvReadyResultIapApiCallback);
    }

    /**
     * Reads the launch extras, stores the consumer data in DataStore, creates the IAP client and
     * starts the product query.
     */
    private void initview() {

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("key_product_data")) {
            productId = intent.getStringExtra("key_product_data");
            Log.e(TAG, "getExtraParams:productId    ----   >   " + productId);
        }
        if (intent != null && intent.hasExtra("key_cosumer_data")) {
            cosumerData = (CosumerData) intent.getSerializableExtra("key_cosumer_data");
            Log.e(TAG, "getExtraParams: cosumerData   " + cosumerData);
            DataStore.getInstance().setCosumerData(cosumerData);
        }
        // Must be set before queryProducts, which passes mClient to obtainProductInfo.
        mClient = Iap.getIapClient(this);

        queryProducts(productId);
    }


    /**
     * 获取产品信息
     */
    private void queryProducts(final String productId) {


        // The query asks for exactly one product id, the one from the launch intent.
        List<String> productList = new ArrayList<>();
        productList.add(productId);
        IapApiCallback<ProductInfoResult> productsCallback = new IapApiCallback<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                Log.i(TAG, "obtainProductInfo, success");
                if (result == null) {
                    return;
                }
                result.getProductInfoList();
                Log.e(TAG, "onSuccess: result  -----  >   " + result);
                Log.e(TAG, "onSuccess: result  -----  >   " + result.getErrMsg() + result.getReturnCode() + result.getProductInfoList());

                Log.e(TAG, "onSuccess: " + result.getProductInfoList().size());
                // Only the first returned product is used, matching the single id that was
                // requested.
                ProductInfo productInfo = result.getProductInfoList().get(0);

                Log.e(TAG, "onSuccess: productInfo   ---  >   " + productInfo.getPrice());
                Log.e(TAG, "onSuccess: productInfo   ---  >   " + productInfo.getPrice());
                Log.e(TAG, "onSuccess: productInfo   ---  >   " + productInfo.getPrice());
                Log.e(TAG, "onSuccess: productInfo   ---  >   " + productInfo.getPrice());
                Log.e(TAG, "onSuccess: productInfo   ---  >   " + productInfo.getPrice());


                // Without a logged-in user no order is requested. A toast is shown and this
                // activity is closed.
                if (DataStore.getInstance().getUserInfo() == null) {
                    Toast.makeText(mContext, R.string.please_login_first, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                UserInfo.DataBean bean = DataStore.getInstance().getUserInfo();
                // Order request sent to the server, combining user, game role and product fields.
                Map map = new HashMap<>();
                map.put("user_id", bean.getId());
                map.put("token", bean.getToken());
                // cosumerData comes from the launch intent, so these role fields need the
                // "key_cosumer_data" extra to have been present.
                map.put("gid", cosumerData.getGame_id());
                map.put("cp_sid", cosumerData.getCpsid());
                map.put("role_id", cosumerData.getRole_id());
                map.put("role_name", cosumerData.getRole_name());
                map.put("product_id", productInfo.getProductId());
                map.put("product_name", productInfo.getProductName());
                map.put("pay_channel_id", "3");
                // If CommonUtil.getDoubleValue throws, the price stays 0 and price_amount is sent
                // as "0.0", since a double concatenated with "" prints its decimal form.
                double priceDouble = 0;
                try {
                    priceDouble = CommonUtil.getDoubleValue(productInfo.getMicrosPrice() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("price_amount", priceDouble + "");
                // product_price is the store's display price string, sent alongside the
                // micros-based price_amount and the currency code.
                map.put("product_price", productInfo.getPrice());
                map.put("currency_code", productInfo.getCurrency());

                // device_id is added only when DataStore holds device info; otherwise the key is
                // left out.
                if (DataStore.getInstance() != null && DataStore.getInstance().getDeviceInfo() != null) {
                    map.put("device_id", DataStore.getInstance().getDeviceInfo().getDevice_id());
                }


                UrlHttpUtil.post(Constant.DATA_PAY_TOKEN, map, new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errCode, String errorMessage) {
                        Log.e(TAG, "onFailureData:errorMessage    ---- >   " + errorMessage);

                        // A network failure only shows a toast, and the activity stays open with
                        // no purchase started.
                        ToastUtil.showNetwork(mContext);
                    }

                    @Override
                    public void onResponseData(String responseInfo) {
                        Log.e(TAG, "onResponseData:  response    ---- >  " + responseInfo);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo);
                            // optInt yields 0 when "code" is missing, so only an explicit code of
                            // 1 moves on to payment, and any other code does nothing.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                // The server's "data" string becomes the developer payload of the
                                // purchase request.
                                token = jsonObject.optString("data");
                                gotoPay(HuaWeiPayActivity.this, productId, 0, token);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "obtainProductInfo: " + e.getMessage());
                ExceptionHandle.handle(HuaWeiPayActivity.this, e);
            }
        };
        IapRequestHelper.obtainProductInfo(mClient, productList, IapClient.PriceType.IN_APP_CONSUMABLE,
                productsCallback);
    }


    /**
     * Same extra keys and request code 1009 as GooglePayActivity.open, so callers can launch
     * either activity the same way.
     */
    public static void open(Activity activity, String productId, CosumerData cosumerData) {
        Intent intent = new Intent(activity, HuaWeiPayActivity.class);
        intent.putExtra("key_product_data", productId);
        intent.putExtra("key_cosumer_data", cosumerData);
        activity.startActivityForResult(intent, 1009);
    }


    /**
     * Asks IAP for a purchase intent and, when its status carries a resolution, launches the
     * payment UI; the outcome comes back through onActivityResult with REQ_CODE_BUY.
     */
    private void gotoPay(final Activity activity, String productId, int priceType, String payload) {
        Log.i(TAG, "call createPurchaseIntent");
        Log.e(TAG, "gotoPay:productId   ---  > " + productId + "type  --- >" + priceType);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(createPurchaseIntentReq(priceType, productId, payload));
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                      @Override
                                      public void onSuccess(PurchaseIntentResult result) {
                                          Log.i(TAG, "createPurchaseIntent, onSuccess");
                                          if (result == null) {
                                              Log.e(TAG, "result is null");
                                              return;
                                          }
                                          Status status = result.getStatus();
                                          if (status == null) {
                                              Log.e(TAG, "status is null");
                                              return;
                                          }
                                          if (status.hasResolution()) {
                                              try {
                                                  // Started on the passed activity so that its
                                                  // onActivityResult receives the payment result.
                                                  status.startResolutionForResult(activity, REQ_CODE_BUY);
                                              } catch (IntentSender.SendIntentException exp) {
                                                  Log.e(TAG, exp.getMessage());
                                              }
                                          } else {
                                              // Without a resolution the purchase cannot proceed;
                                              // this is only logged and the activity stays open.
                                              Log.e(TAG, "intent is null");
                                          }
                                      }
                                  }
        ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failure shows the exception message and logs the IAP status code when it is an
                // IapApiException; the activity is not closed.
                Log.e(TAG, e.getMessage());
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Log.e(TAG, "createPurchaseIntent, returnCode: " + apiException.getStatusCode());
                }
            }
        });
    }


    /**
     * Construct PurchaseIntentReq
     */
    private PurchaseIntentReq createPurchaseIntentReq(int priceType, String productId, String payload) {
        // The payload set here is the server order token from queryProducts.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        req.setDeveloperPayload(payload);
        return req;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_CODE_BUY results are handled; other request codes fall through without action.
        switch (requestCode) {
            case REQ_CODE_BUY:
                // A null intent shows "error" and returns without finishing the activity.
                if (null == data) {
                    Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
                    return;
                }
                IapClient mClient = Iap.getIapClient(this);
                // The purchase data and signature parsed here are reused for the signature check
                // and server verification below.
                PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);
                Log.e(TAG, "onActivityResult: purchaseResultInfo.getInAppPurchaseData()   ----  > " + purchaseResultInfo.getInAppPurchaseData());
                Log.e(TAG, "onActivityResult: purchaseResultInfo.getInAppDataSignature()   ----  > " + purchaseResultInfo.getInAppDataSignature());

                // Cancel and already-owned results close the activity; success goes on to
                // verification; any other code is reported as a failed payment.
                switch (purchaseResultInfo.getReturnCode()) {
                    case OrderStatusCode.ORDER_STATE_CANCEL:
                        // 用户取消支付
                        Toast.makeText(this, "user cancel", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case OrderStatusCode.ORDER_PRODUCT_OWNED:
                        Toast.makeText(this, "you have owned the product", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case OrderStatusCode.ORDER_STATE_SUCCESS:


                        // The signature is checked locally with CipherUtil against
                        // Key.getPublicKey before the server is contacted; a failed check closes
                        // the activity and never reaches hwVerify.
                        boolean flag = CipherUtil.doCheck(purchaseResultInfo.getInAppPurchaseData(),
                                purchaseResultInfo.getInAppDataSignature(),
                                Key.getPublicKey());

                        if (flag) {

                            hwVerify(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                        } else {
                            Toast.makeText(this, "Pay successful,sign failed", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        break;
                    default:
                        Toast.makeText(this, "Pay failed", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
        }
    }

    /**
     * Posts the purchase data, its signature and this app's package name as app_id for server
     * verification. Code 1 leads to consumption; any other code shows the server message and
     * finishes, and a network failure only shows a toast.
     */
    private void hwVerify(final String inapp_purchase_data, String inapp_data_signature) {


        Map<String, String> map = new HashMap<>();

        map.put("inapp_purchase_data", inapp_purchase_data);
        map.put("inapp_data_signature", inapp_data_signature);
        map.put("app_id", DataStore.getInstance().getContext().getPackageName());


        UrlHttpUtil.post(Constant.DATA_SDK_HWVEROFY, map,
                new CallBackUtil.CallBackStringWarp() {
                    @Override
                    public void onFailureData(int errCode, String errorMessage) {
                        ToastUtil.showNetwork(mContext);
                        Log.e(TAG, "onFailureData:errorMessage   -- > " + errorMessage);

                    }

                    @Override
                    public void onResponseData(String responseInfo) {
                        Log.e(TAG, "onResponseData:  response    ---- >  " + responseInfo);
                        JSONObject jsonObject;

                        try {
                            jsonObject = new JSONObject(responseInfo);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                // Consumption happens only after the server accepts the purchase,
                                // so a rejected purchase is never consumed here.
                                consumeOwnedPurchase(HuaWeiPayActivity.this, inapp_purchase_data);
                            } else {
                                // The server's msg is shown before closing.
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    /**
     * consumeOwnedPurchase
     *
     * @param context              context
     * @param inAppPurchaseDataStr inAppPurchaseDataStr
     */
    private void consumeOwnedPurchase(final Context context, String inAppPurchaseDataStr) {
        Log.i(TAG, "call consumeOwnedPurchase");
        IapClient iapClient = Iap.getIapClient(context);
        Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(createConsumeOwnedPurchaseReq(inAppPurchaseDataStr));
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.e(TAG, "onSuccess:result     --->  " + result);
                //消耗成功
                Log.i(TAG, "consumeOwnedPurchase success");
                Toast.makeText(context, "Pay success, and the product has been delivered", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, e.getMessage());
                //消耗失败
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Log.e(TAG, "consumeOwnedPurchase fail," + "returnCode: " + apiException.getStatusCode());
                }
            }
        });
    }

    /**
     * createConsumeOwnedPurchaseReq
     *
     * @param inAppPurchaseDataStr inAppPurchaseDataStr
     * @return ConsumeOwnedPurchaseReq
     */
    private ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String inAppPurchaseDataStr) {
        // The token is read from the purchase JSON through InAppPurchaseData; if parsing fails,
        // the request is returned with no token set and only a log line marks it.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
            req.setPurchaseToken(inAppPurchaseData.getPurchaseToken());
        } catch (JSONException e) {
            Log.e(TAG, "createConsumeOwnedPurchaseReq JSONExeption");
        }
        return req;
    }

}
