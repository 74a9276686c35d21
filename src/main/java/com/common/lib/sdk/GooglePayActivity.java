/*
 * Starts a Google purchase for one product and reports the outcome to the caller as an activity
 * result. The caller supplies a product id and consumer data as intent extras. getExtraParams
 * reads them and also stores the consumer data in the DataStore singleton, and processLogic hands
 * the product id to BaseCommonApi.initGooglePay. A successful purchase result is parsed for its
 * purchase token and passed to consumeGoods. The consume callbacks set result 1010 on success or
 * 1011 on failure, and close the activity once the loading view is dismissed.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.entity.CosumerData;
import com.common.lib.listener.OnPayListener;
import com.common.lib.widget.LoadView;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayActivity extends BaseActivity {

    /**
     * Filled from the "key_product_data" extra; processLogic passes it to initGooglePay, so it
     * relies on getExtraParams having run first.
     */
    private String productId;
    private BaseCommonApi baseCommonApi;
    /**
     * Consumer data from the launching intent, passed to consumeGoods when a purchase succeeds.
     */
    private CosumerData cosumerData;

    @Override
    protected void processLogic() {
        // The same BaseCommonApi instance is later used to consume the purchase, send pay events
        // and release the service in onDestroy.
        baseCommonApi = new BaseCommonApi();
        baseCommonApi.initGooglePay(this, productId);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing key leaves its field null.
        if (intent != null && intent.hasExtra("key_product_data")) {
            productId = intent.getStringExtra("key_product_data");
        }
        if (intent != null && intent.hasExtra("key_cosumer_data")) {
            cosumerData = (CosumerData) intent.getSerializableExtra("key_cosumer_data");
            // Stored in the shared DataStore as well, for code that reads consumer data from
            // there.
            DataStore.getInstance().setCosumerData(cosumerData);
        }
    }

    @Override
    protected void loadViewLayout() {

    }

    /**
     * Handles the purchase screen's result: RESULT_OK starts server-side consumption, and any
     * other code is shown as a cancellation and closes the activity.
     */
    private void onGooglePayResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            LoadView.showLoading(this);
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // The signature is trimmed before it is sent on to consumeGoods.
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE").trim();
            try {
                JSONObject jo = new JSONObject(purchaseData);
                // The product id in the purchase JSON is only logged; the token read next is what
                // identifies the purchase for consumption.
                String sku = jo.getString("productId");
                Log.e("", "You have bought the " + sku + ". Excellent choice,adventurer!");
                String token = new JSONObject(purchaseData).getString("purchaseToken");
                // Product data comes from DataStore, not from the productId extra, and is reused
                // for the pay and purchase events on success.
                baseCommonApi.consumeGoods(this, token, purchaseData, signature, cosumerData,
                        DataStore.getInstance().getProductData(), new OnPayListener() {
                            @Override
                            public void onSuccess(String data) {
                                baseCommonApi.commitPayEvent(DataStore.getInstance().getProductData(), GooglePayActivity.this);
                                baseCommonApi.logPurchaseEvent(DataStore.getInstance().getProductData(), GooglePayActivity.this);
                                // 1010 tells the caller, which started this activity with request
                                // code 1009 in open, that the purchase was consumed.
                                setResult(1010);
                                // finish() runs only from the dismiss callback, so the activity
                                // closes after the loading view goes away.
                                LoadView.stopLoading(2, new LoadView.DismissListener() {
                                    @Override
                                    public void dismiss() {
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Toast.makeText(GooglePayActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("error_message_google_pay", msg);
                                // 1011 marks failure, and the server message travels back in the
                                // "error_message_google_pay" extra.
                                setResult(1011, intent);
                                LoadView.stopLoading(3, new LoadView.DismissListener() {
                                    @Override
                                    public void dismiss() {
                                        finish();
                                    }
                                });
                            }
                        });
            } catch (JSONException e) {
                Log.e("", "Failed to parse purchase data.");
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Launches the activity for a result with request code 1009, using the same extra keys that
     * getExtraParams reads.
     */
    public static void open(Activity activity, String productId, CosumerData cosumerData) {
        Intent intent = new Intent(activity, GooglePayActivity.class);
        intent.putExtra("key_product_data", productId);
        intent.putExtra("key_cosumer_data", cosumerData);
        activity.startActivityForResult(intent, 1009);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is routed to onGooglePayResult; results for other codes are
        // ignored here.
        if (requestCode == 1001) {
            onGooglePayResult(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Google Pay service created in processLogic and clears any loading view
        // still shown.
        baseCommonApi.destroyGooglePayService(this);
        LoadView.stopLoading();
    }
}
