/*
 * Sets up and runs a game SDK: one-time configuration from manifest meta-data, device activation,
 * third-party and cached logins, Google Play and OneStore purchase flows, and analytics events
 * sent to AppsFlyer and the Facebook event logger. Most methods read or write the DataStore
 * singleton, which carries configuration, device info, user, role and product data from one call
 * to the next. Saved login results also go to shared preferences under the keys token,
 * token_expire and key_login_res. initData must run first, because later calls read the device
 * info, settings and Facebook logger it stores. A Google payment runs initGooglePay, the product
 * lookup, a server-issued payload, the Play purchase screen, and then consumption and server
 * verification.
 */
package com.common.lib;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.common.lib.entity.ActiveUrlInfo;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.DeviceInfo;
import com.common.lib.entity.GameParams;
import com.common.lib.entity.LoginStatusBean;
import com.common.lib.entity.NaverUserMessageBean;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.RoleInfo;
import com.common.lib.entity.ServiceInfo;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.ActiveListener;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.CheckLoginStatusListener;
import com.common.lib.listener.FaceBookLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.listener.LogoutListener;
import com.common.lib.listener.NaverLoginListener;
import com.common.lib.listener.NaverUserMessageListener;
import com.common.lib.listener.OnPayListener;
import com.common.lib.listener.OneStoreTokenListener;
import com.common.lib.listener.ServiceLoginListener;
import com.common.lib.listener.SubmitRoleinfoListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.popupwindow.ExitDialog;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.GameAction;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.sdk.HuaWeiPayActivity;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.sdk.OneStorePayActivity;
import com.common.lib.sdk.SDKOtherLoginActivity;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.CommonUtil;
import com.common.lib.utils.DeviceUtil;
import com.common.lib.utils.FastJson;
import com.common.lib.utils.FloatMenuManager;
import com.common.lib.utils.L;
import com.common.lib.utils.MD5Tool;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.utils.ToastUtil;
import com.common.lib.utils.UrlUtil;
import com.common.lib.utils.VersionUtil;
import com.common.lib.widget.FloatWindowMgr;
import com.common.lib.widget.LoadView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.onestore.iap.api.ProductDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is stateful: the billing connection, sign-in clients, contexts and retry counter
 * live in its fields, so each flow below depends on earlier calls made on this same instance.
 */
public class BaseCommonApi implements BaseApi {

    /**
     * Created anew by each facebookLogin call and fed by onFacebookResult. It stays null until the
     * first Facebook login, and until then activity results are ignored.
     */
    private CallbackManager callbackManager;
    /**
     * Context from the last initGooglePay call. The product-lookup handler uses it for toasts and
     * to start the purchase, so it must still be the pay Activity when the lookup answers.
     */
    private Context payContext;
    /**
     * Binder proxy to the Play billing service, set when the service connects and cleared on
     * disconnect. While it is null, queryGoods returns at once and getDeveloperPayload gets no buy
     * intent.
     */
    public IInAppBillingService mService;
    /**
     * Payload returned by the last pay-token request; it is handed to Play as the purchase's
     * developer payload.
     */
    public String developerPayload = "";
    /**
     * Receives the sku-details Bundle posted from the worker thread in querySkuDetails. Built with
     * the no-argument constructor, it runs on the looper of the thread that created this object,
     * so the toasts and activity calls below run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // Billing response 0 means the lookup worked; any other code goes to
            // onGetProductInfoError, which maps codes 1 to 8 to messages.
            int response = b.getInt("RESPONSE_CODE");
            if (response == 0) {
                saveProductInfo(b);
            } else {
                onGetProductInfoError(response);
            }

        }
    };
    private GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = "Google Login";
    /**
     * Request code sent with the Google sign-in intent; the host Activity must match it in
     * onActivityResult to pick out the sign-in result.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Set by initData and replaced by initGoogleAuth. The Firebase listeners cast it to Activity,
     * and saveLoginResult writes preferences through it.
     */
    public Context mContext;
    public OAuthLogin mOAuthLoginModule;
    /**
     * Kept so destroyGooglePayService can unbind the same connection that initGooglePay bound.
     */
    ServiceConnection mServiceConn;
    /**
     * Set only by initGoogleAuth; firebaseAuthWithGoogle, handleFacebookAccessToken and onStart
     * dereference it directly.
     */
    public FirebaseAuth mAuth;


    /**
     * init
     */

    @Override
    public void initData(Context context) {
        // mContext is updated on every call, even when the setup below is skipped.
        mContext = context;
        // Once GameParams are stored, later calls return here, so configuration, AppsFlyer and
        // logger setup run once per stored configuration.
        if(DataStore.getInstance().getGameParams()!=null){
            return;
        }
        DataStore.getInstance().setContext(context);
        // Order matters: saveConfigParams stores the AppsFlyer key and AIHelp settings that
        // initAppsFlyer and initAIHelp then read back from DataStore.
        saveConfigParams(context);
        initAppsFlyer(context);
        initFaceBookLogger(context);
        // The cast throws ClassCastException when context is not an Activity. The catch lets
        // initialization finish, and only AIHelp is left uninitialized.
        try {
            initAIHelp((Activity) context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the AIHelp chat SDK with the app key, domain and app id that saveConfigParams stored.
     */
    private void initAIHelp(Activity context) {

        if(DataStore.getInstance()!=null) {
            String ai_help_appkey = DataStore.getInstance().getAiHelpAppkey();
            String ai_help_appid = DataStore.getInstance().getAiHelpAppId();
            String ai_help_domain = DataStore.getInstance().getAiHelpDomain();
            // An empty value in any of the three skips initialization. A missing meta-data key
            // arrives as the text "null" (see saveConfigParams), which is not empty here.
            if(TextUtils.isEmpty(ai_help_appid) || TextUtils.isEmpty(ai_help_appkey) || TextUtils.isEmpty(ai_help_domain))
            {
                return;
            }
            ELvaChatServiceSdk.init(context, ai_help_appkey, ai_help_domain, ai_help_appid);
        }
    }



    /**
     * init facebook logger
     *
     * @param context
     */
    private void initFaceBookLogger(Context context) {

        // A logger is created only when none exists, so one set earlier in DataStore is kept.
        if (DataStore.getInstance().getFbLogger() == null) {
            DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(context));
        }
    }


    /**
     * Reads the SDK settings from the application's manifest meta-data, builds DeviceInfo and
     * GameParams, and stores everything in DataStore in one chained call. When the package lookup
     * fails or there is no meta-data bundle, every setting stays an empty string.
     */
    public void saveConfigParams(Context context) {
        String pid = "";
        String gid = "";
        String google_client_id = "";
        String af_dev_key = "";
        String naver_client_id = "";
        String naver_client_secret = "";
        String naver_client_name = "";
        String oneStorePublicKey = "";
        String ai_help_appkey = "";
        String ai_help_appid = "";
        String ai_help_domain = "";
        String base_url = "";
        boolean showLog = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != appInfo && (null != appInfo.metaData)) {
                // Concatenating with "" turns a missing key into the text "null" and a number into
                // its decimal text; for example, a PID given as integer 1024 becomes "1024".
                pid = appInfo.metaData.get("PID") + "";
                gid = appInfo.metaData.get("GID") + "";
                google_client_id = appInfo.metaData.get("GOOGLE_CLIENT_ID") + "";
                af_dev_key = appInfo.metaData.get("AF_DEV_KEY") + "";
                naver_client_id = appInfo.metaData.get("NAVER_CLIENT_ID") + "";
                naver_client_secret = appInfo.metaData.get("NAVER_CLIENT_SECRET") + "";
                naver_client_name = appInfo.metaData.get("NAVER_CLIENT_NAME") + "";
                oneStorePublicKey = appInfo.metaData.get("ONE_STORE_PUBLIC_KEY") + "";
                ai_help_appkey = appInfo.metaData.get("AIHELP_APPKEY") + "";
                ai_help_appid = appInfo.metaData.get("AIHELP_APPID") + "";
                ai_help_domain = appInfo.metaData.get("AIHELP_DOMAIN") + "";

                // Only a DEBUG_MODE whose text is exactly "1" selects the test server; any other
                // value, or no value at all, selects production.
                base_url = (appInfo.metaData.get("DEBUG_MODE") + "").equals("1") ? "https://test-api.sdk.example/" : "https://api.sdk.example/";
                // Logging stays on unless SHOW_LOG's text is exactly "0"; an absent key gives
                // "null", so logs are shown.
                showLog = !(appInfo.metaData.get("SHOW_LOG") + "").equals("0");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Device info is collected even when the meta-data read failed, so later requests can
        // still send the device fields.
        DeviceInfo info = new DeviceInfo();
        GameParams params = new GameParams();
        params.setPid(pid);
        params.setGid(gid);
        info.setVersion(VersionUtil.versionName(context));
        info.setRefer("android");
        info.setDevice_brand(DeviceUtil.getOsName());
        info.setDevice_model(DeviceUtil.getModel());
        info.setDevice_id(DeviceUtil.getAndroidId(context));
        info.setSystem_version(DeviceUtil.getSystemVersion());
        L.setProLog(showLog);
        // The client ids and keys stored here are read later by initGoogleLogin, initNaverLogin,
        // initAppsFlyer and initAIHelp.
        DataStore.getInstance()
                .setDeviceInfo(info)
                .setGameParams(params)

                .setGoogleClientId(google_client_id)
                .setAfDevKey(af_dev_key)
                .setNaverClientId(naver_client_id)
                .setNaverClientSecret(naver_client_secret)
                .setNaverClientName(naver_client_name)
                .setOneStorePublicKey(oneStorePublicKey)
                .setAiHelpAppkey(ai_help_appkey)
                .setAiHelpAppId(ai_help_appid)
                .setAiHelpDomain(ai_help_domain)
                .setBaseUrl(base_url).setShowLog(showLog);

    }

    /**
     * init AppFlyers
     *
     */

    private void initAppsFlyer(Context context) {


        /**
         * Set ConversionListener
         */
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {

                // Conversion and attribution data are only logged; nothing is stored.
                for (String attrName : map.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String s) {

                Log.d("LOG_TAG", "error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

                for (String attrName : map.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + map.get(attrName));
                }

            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + s);
            }
        };
        /*初始化AppFlyers*/
        AppsFlyerLib.getInstance().init(DataStore.getInstance().getAfDevKey(), conversionDataListener, context.getApplicationContext());
        // The same DeviceUtil.getGUID value serves as both the AppsFlyer customer user id and its
        // Android id data.
        AppsFlyerLib.getInstance().setCustomerUserId(DeviceUtil.getGUID(context));
        String androidId = DeviceUtil.getGUID(context);
        AppsFlyerLib.getInstance().setAndroidIdData(androidId);
        /*启动数据收集*/
        AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext());
    }

    /*注册回调*/
    public void addConversionListener(Context context) {
        /**
         *  Register Conversion listener to get SDK conversion data.
         */
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> installData) {

            }

            @Override
            public void onConversionDataFail(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyerLib", "error onAttributionFailure : " + errorMessage);
            }
        };
        // Registers a second listener whose only effect is to log attribution failures under its
        // own tag.
        AppsFlyerLib.getInstance().registerConversionListener(context, conversionDataListener);
    }

    /**
     * active
     *
     */
    @Override
    public void active(String adId, ActiveListener listener) {

        // The ad id is stored in DeviceInfo before the request; getDeveloperPayload later sends it
        // as adid.
        Log.e(TAG, "active:isPortait   --- > " + adId);
        DataStore.getInstance().getDeviceInfo().setAdid(adId);
        // Starts from the shared URL parameter map from UrlUtil and adds isPortait set to 1.
        Map<String, String> param = UrlUtil.getUrlDataParams();
        param.put("isPortait", "1");

        UrlHttpUtil.post(Constant.DATA_ACTIVE, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {

                L.e("请求返回", errorMessage);
                // On failure the listener gets initError, and the same request is repeated after
                // one second with no limit. initError can therefore fire many times before a
                // request gets through.
                listener.initError();
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        active(adId, listener);
                    }
                }, 1000);

            }

            @Override
            public void onResponseData(String response) {
                if (response != null) {

                    L.e("请求返回激活   --- > ", response);
                    // The parsed data is stored as the URL set whatever the result code; webPay
                    // later reads its pay URL from it.
                    ActiveUrlInfo bean = FastJson.pareseObject(response, ActiveUrlInfo.class);
                    DataStore.getInstance().setUrlData(bean.getData());
                    // Creates the Facebook logger if initData did not, so the activation event
                    // below has one.
                    if (DataStore.getInstance().getFbLogger() == null) {
                        DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(mContext));
                    }
                    // Only code 1 counts as success; any other code reports initError and, unlike
                    // a network failure, is not retried.
                    if (bean.getCode() == 1) {
                        listener.initSuccess();
                    } else {
                        listener.initError();
                    }
                    // Activation is logged to Facebook for every non-null response, failure codes
                    // included.
                    DataStore.getInstance().getFbLogger().logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
                } else {
                    listener.initError();
                    L.e("请求返回", "返回空");
                }
            }
        });

    }

    /**
     * Same flow as the overload above but without recording an ad id, so DeviceInfo keeps whatever
     * adid it already held.
     */
    @Override
    public void active(ActiveListener listener) {


        Map<String, String> param = UrlUtil.getUrlDataParams();
        param.put("isPortait", "1");

        UrlHttpUtil.post(Constant.DATA_ACTIVE, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {

                L.e("请求返回", errorMessage);
                listener.initError();
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry passes the same listener, so it receives every initError and
                        // the final result.
                        active(listener);
                    }
                }, 1000);

            }

            @Override
            public void onResponseData(String response) {
                if (response != null) {

                    L.e("请求返回激活   --- > ", response);
                    ActiveUrlInfo bean = FastJson.pareseObject(response, ActiveUrlInfo.class);
                    DataStore.getInstance().setUrlData(bean.getData());
                    if (DataStore.getInstance().getFbLogger() == null) {
                        DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(mContext));
                    }
                    if (bean.getCode() == 1) {
                        listener.initSuccess();
                    } else {
                        listener.initError();
                    }
                    DataStore.getInstance().getFbLogger().logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
                } else {
                    listener.initError();
                    L.e("请求返回", "返回空");
                }
            }
        });

    }

    /**
     * destroy sdk
     */
    @Override
    public void destroySDK() {
        // Removes the floating menu before DataStore data is cleared.
        FloatMenuManager.getInstance().destroyFloatView();
        DataStore.getInstance().clearData();
    }


    /**
     * init google pay
     *
     */
    @Override
    public void initGooglePay(Context context, String productID) {
        // payContext and the retry counter are reset for each payment attempt; retryTimes is
        // shared with checkOneStoreOrder.
        payContext = context;
        retryTimes = 0;
        // Each call makes a new connection object and replaces the one that
        // destroyGooglePayService would unbind.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Losing the service drops the proxy and closes the pay screen, which ends the
                // attempt.
                mService = null;
                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                // The lookup starts only once the binder arrives, so getSkuDetails never runs
                // before mService is set.
                querySkuDetails(context, productID, service);
            }
        };
        // Setting the package makes the intent explicit, which bindService requires on Android 5.0
        // and later.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * query goods info
     *
     */

    private void querySkuDetails(Context context, String productID, IBinder service) {
        // mService is set here and then reused by getDeveloperPayload, queryGoods and
        // consumeGoods.
        mService = IInAppBillingService.Stub.asInterface(service);
        ArrayList<String> productIds = new ArrayList<>();
        productIds.add(productID);
        final Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", productIds);
        try {


            // getSkuDetails is a blocking IPC call, so it runs on a worker thread and the result
            // Bundle goes back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle skuDetails = null;
                    try {
                        // Billing API version 3 with type inapp and a one-item id list, so at most
                        // one detail string comes back.
                        skuDetails = mService.getSkuDetails(3,
                                context.getPackageName(), "inapp", querySkus);
                        Message msg = new Message();
                        msg.setData(skuDetails);
                        handler.sendMessage(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A RemoteException closes the pay screen on handler's thread, with no
                        // toast and no queryGoods.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                            }
                        });
                    }

                }
            }).start();


        } catch (Exception e) {
            // Reached only if creating or starting the thread throws; errors inside run are
            // handled there.
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            L.e("--->支付", e.getMessage());
            queryGoods(context);
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
        }

    }

    /**
     * 商品信息获取错误
     *
     */

    private void onGetProductInfoError(int response) {

        switch (response) {
            case 1://1：用户取消了

                Toast.makeText(payContext, R.string.user_cancel, Toast.LENGTH_SHORT).show();

                break;
            case 2://2：网络连接断开
                Toast.makeText(payContext, R.string.please_check_net, Toast.LENGTH_SHORT).show();

                break;
            case 3://3：Billing API版本不支持
                Toast.makeText(payContext, R.string.type_not_support, Toast.LENGTH_SHORT).show();

                break;
            case 4://4：请求的产品不在售
                Toast.makeText(payContext, R.string.product_not_sale_yet, Toast.LENGTH_SHORT).show();
                break;
            case 5://5：开发者错误
                Toast.makeText(payContext, R.string.params_error, Toast.LENGTH_SHORT).show();
                break;
            case 6://6：发生严重错误
                Toast.makeText(payContext, R.string.seriousness_error, Toast.LENGTH_SHORT).show();

                break;
            case 7://7：已拥有商品
                Toast.makeText(payContext, R.string.already_owned, Toast.LENGTH_SHORT).show();

                break;
            case 8://8：未拥有商品
                Toast.makeText(payContext, R.string.not_own_product, Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }

        // Every failure, including unlisted codes such as 9, ends by trying to consume leftover
        // purchases and then closing the pay screen.
        L.e("--->支付", "response:" + response);
        queryGoods(payContext);
        AppManager.getAppManager().finishActivity(GooglePayActivity.class);
    }

    /**
     * 保存商品信息
     *
     */
    private void saveProductInfo(Bundle b) {
        // An empty list means the requested product id is not set up in Play; the pay screen
        // closes.
        ArrayList<String> responseList = b.getStringArrayList("DETAILS_LIST");
        if (responseList.size() == 0) {
            L.e("商品信息--->", "商品ID未配置");
            Toast.makeText(payContext, R.string.produce_id_not_config, Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        // Only the first detail string is used, which matches the single id that was queried.
        String product = responseList.get(0);
        L.e("商品信息--->", product);
        try {
            // Each detail is a JSON string. getString throws JSONException for any missing field,
            // and then nothing is stored and no payment starts.
            JSONObject json = new JSONObject(product);
            String productId = json.getString("productId");
            String price = json.getString("price");
            String title = json.getString("title");
            String priceAmountMicros = json.getString("price_amount_micros");
            String priceCurrency = json.getString("price_currency_code");
            ProductData productData = new ProductData();
            productData.setId(productId);
            productData.setPrice(price);
            productData.setTitle(title);
            // The value is Play's micro-unit price text; for example, a 4.99 price arrives as
            // "4990000". Later code converts it with CommonUtil.getDoubleValue.
            productData.setPrice_amount(priceAmountMicros);
            productData.setPrice_currency_code(priceCurrency);
            DataStore.getInstance().setProductData(productData);
            // Goes straight on to the purchase with the id just stored.
            googlePay(payContext, DataStore.getInstance().getProductData().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 谷歌内购支付
     *
     */
    @Override
    public void googlePay(Context context, String productId) {
        // Only forwards. The pay-token request happens in getDeveloperPayload, and the buy intent
        // there needs the service that initGooglePay bound.
        getDeveloperPayload(context, productId);
    }




    /**
     * 获取 谷歌用户专用 developerPayload
     *
     */
    private void getDeveloperPayload(final Context context, final String productId) {
        // The loader shows first; the two early returns below close the pay screen directly.
        LoadView.showLoading(context);
        ProductData productData = DataStore.getInstance().getProductData();
        // A logged-in user and a role stored by the game are both required; if either is missing,
        // the attempt ends with a toast.
        if (DataStore.getInstance().getUserInfo() == null) {
            Toast.makeText(context, R.string.please_login_first, Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }
        UserInfo.DataBean userInfo = DataStore.getInstance().getUserInfo();
        if (DataStore.getInstance().getCosumerData() == null) {
            Toast.makeText(context, R.string.role_info_not_find, Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
            return;
        }

        CosumerData consumerData = DataStore.getInstance().getCosumerData();
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userInfo.getId());
        param.put("token", userInfo.getToken());
        param.put("gid", consumerData.getGame_id());
        param.put("cp_sid", consumerData.getCpsid());
        param.put("role_id", consumerData.getRole_id());
        param.put("role_name", consumerData.getRole_name());
        param.put("product_id", productData.getId());
        param.put("product_name", productData.getTitle());
        param.put("extension", consumerData.getExtension());
        param.put("adid", DataStore.getInstance().getDeviceInfo().getAdid());
        // Fixed at 1 in this flow; the OneStore token request sends no such field.
        param.put("pay_channel_id", "1");
        // The price text goes through CommonUtil.getDoubleValue; if that throws, 0 is sent.
        double priceDouble = 0;
        try {
            priceDouble = CommonUtil.getDoubleValue(productData.getPrice_amount());
        }catch (Exception e){
            e.printStackTrace();
        }
        param.put("price_amount", priceDouble + "");
        param.put("product_price", productData.getPrice());
        param.put("currency_code", productData.getPrice_currency_code());
        // The log is written before device_id is added, so it lacks that field.
        L.e("谷歌支付请求  --- >  " + param.toString());
        if (DataStore.getInstance() != null && DataStore.getInstance().getDeviceInfo() != null) {
            param.put("device_id", DataStore.getInstance().getDeviceInfo().getDevice_id());
        }
        // The server returns, in its data field, the payload that is passed to Play.
        UrlHttpUtil.post(Constant.DATA_PAY_TOKEN, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("code=" + errorCode + "errorMessage" + errorMessage);
                ToastUtil.showNetwork(mContext);
                // The loader is stopped with mode 3 on failure and mode 2 on a response; the pay
                // screen closes once the failure loader is dismissed.
                LoadView.stopLoading(3, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                    }
                });
            }

            @Override
            public void onResponseData(String response) {
                LoadView.stopLoading(2);
                try {
                    JSONObject json = new JSONObject(response);

                    // getString throws when data is absent, and the outer catch then only prints
                    // the trace.
                    developerPayload = json.getString("data");
                    L.e("请求返回", response);
                    Bundle buy_intent = null;
                    //取得订单号传入
                    try {
                        // With mService null, buy_intent stays null and the else branch below
                        // handles the attempt.
                        if (mService != null) {
                            buy_intent = mService.getBuyIntent(3, context.getPackageName(),
                                    productId, "inapp", developerPayload);
                        }

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // getParcelable returns null when the Bundle has no BUY_INTENT entry, which
                    // also sends control to the else branch.
                    PendingIntent pendingIntent = buy_intent == null ? null : buy_intent.getParcelable("BUY_INTENT");
                    try {
                        // Request code 1001 returns the purchase result to the calling Activity's
                        // onActivityResult. context must be that Activity, or the cast throws.
                        if (context != null && pendingIntent != null && pendingIntent.getIntentSender() != null) {
                            L.e("--->支付", "startIntentSenderForResult");
                            ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
                                    0, 0, 0);
                        } else {
                            Toast.makeText(context, R.string.pendingintent_is_null, Toast.LENGTH_SHORT).show();
                            L.e("--->支付", "pendingIntent为空");
                            // Without a purchase intent, leftover purchases are consumed before
                            // the pay screen closes.
                            queryGoods(context);
                            AppManager.getAppManager().finishActivity(GooglePayActivity.class);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 校验订单有效性 并消耗商品
     *
     */

    public int retryTimes = 0;

    /**
     * Sends the Play purchase JSON and signature, plus JSON forms of the role and product data, to
     * the server for verification. Any response body counts as success; network failures are
     * retried through the shared retryTimes counter.
     */
    @Override
    public void checkGoogleOrder(final String inAppPurchaseData, final String inAppDataSignature, final CosumerData consumerData, final ProductData productData, final OnPayListener payListener) {
        Map<String, String> param = new HashMap<>();
        param.put("inapp_purchase_data", inAppPurchaseData);
        param.put("inapp_data_signature", inAppDataSignature);
        param.put("consumer_data", FastJson.toJson(consumerData).toString());
        param.put("product_data", FastJson.toJson(productData).toString());

        UrlHttpUtil.post(Constant.DATA_PURCHASE_VERIFY, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求返回", errorCode + errorMessage
                );
                // Counter trace: the first failure makes it 1 and retries, the second makes it 2
                // and retries, the third makes it 3, so onFailed fires and the counter resets.
                // That is at most three requests. checkOneStoreOrder uses the same counter, so
                // overlapping verifications share those attempts.
                retryTimes++;
                if(retryTimes<3){
                    checkGoogleOrder(inAppPurchaseData,inAppDataSignature,consumerData,productData,payListener);
                }else {
                    retryTimes = 0;
                    payListener.onFailed(errorCode,errorMessage);
                }
            }

            @Override
            public void onResponseData(String response) {
                // Reset so the next verification starts with its full attempts.
                retryTimes = 0;
                payListener.onSuccess(response);
                L.e("请求返回", response);

            }
        });
    }

    /**
     * 获取未消耗商品 并消耗
     *
     */

    @Override
    public void queryGoods(Context context) {
        // There is nothing to consume until initGooglePay's service has connected.
        if (mService == null) {
            return;
        }
        try {
            // Synchronous IPC on the caller's thread. A null continuation token fetches the first
            // page, and only that page is processed.
            Bundle ownedItems = mService.getPurchases(3, context.getPackageName(),
                    "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken =
                        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // The three lists are parallel: index i in each describes the same purchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);


                    //消耗未消耗商品
                try {
                    JSONObject jsonObject = new JSONObject(purchaseData);
                    // Consumption needs the purchase token from the purchase JSON; a purchase
                    // without one is skipped through the JSONException catch.
                    final String purchaseToken = jsonObject.getString("purchaseToken");
                    // Each purchase is verified with the role and product currently in DataStore,
                    // not with values read from the purchase itself.
                    consumeGoods(context, purchaseToken, purchaseData, signature, DataStore.getInstance().getCosumerData(), DataStore.getInstance().getProductData(), new OnPayListener() {
                        @Override
                        public void onSuccess(String response) {
                            // On success the purchase events use the stored ProductData. Result
                            // 1010 tells the caller the payment finished, and the Activity closes
                            // after the loader; context must be an Activity.
                            commitPayEvent(DataStore.getInstance().getProductData(),context);
                            logPurchaseEvent(DataStore.getInstance().getProductData(),context);
                            ((Activity) context).setResult(1010);
                            LoadView.stopLoading(2, new LoadView.DismissListener() {
                                @Override
                                public void dismiss() {
                                    ((Activity) context).finish();
                                }
                            });
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {

                            // Result 1011 carries the server's error message in the
                            // error_message_google_pay extra.
                            ToastUtil.showNetwork(context);
                            Intent data = new Intent();
                            data.putExtra("error_message_google_pay", errorMessage);
                            ((Activity) context).setResult(1011, data);

                            LoadView.stopLoading(3, new LoadView.DismissListener() {
                                @Override
                                public void dismiss() {
                                    ((Activity) context).finish();
                                }
                            });
                        }

                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }
                // Shown whenever the query succeeds, even when nothing was pending, and before any
                // consumption has answered.
                Toast.makeText(context, R.string.please_retry, Toast.LENGTH_SHORT).show();

            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**消耗未消耗商品*/
    @Override
    public void consumeGoods(final Context context, final String purchaseToken, final String purchaseData, final String dataSignature, final CosumerData consumerData, final ProductData productData, final OnPayListener payListener) {

        // consumePurchase blocks, so it runs on a worker thread. Verification is posted back to
        // the main looper, since the listeners from queryGoods update the Activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The consume response code is only logged; verification starts whatever it
                    // is. On a RemoteException neither happens, and payListener is never called.
                    int response = mService.consumePurchase(3, context.getPackageName(), purchaseToken);
                    L.e("consumeGoods--->", response + "");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            checkGoogleOrder(purchaseData, dataSignature, consumerData, productData, payListener);
                        }
                    });

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 显示浮窗
     *
     */

    @Override
    public void showFloatView(Context context) {
        // The IS_SHOW_FB flag gates the window; removing all windows first keeps a second small
        // window from stacking on an existing one.
        if (Constant.IS_SHOW_FB) {
            FloatWindowMgr.removeAllwin(context);
            FloatWindowMgr.showSmallwin(context);
            Log.i(TAG, "悬浮窗调用成功 ");
        }
    }

    /**
     * 隐藏浮窗
     */
    @Override
    public void hideFloatView(Context context) {

        FloatWindowMgr.removeAllwin(context);

    }

    /**
     * google 登陆
     */
    @Override
    public void googleLogin(Activity activity) {
        // initGoogleLogin must run first, and a user already logged in to the SDK cannot start
        // another sign-in.
        if (mGoogleSignInClient==null){
            Toast.makeText(activity,R.string.google_not_init,Toast.LENGTH_SHORT).show();
            return;
        }
        if(DataStore.getInstance().isLogin()){
            Toast.makeText(activity,R.string.account_has_logined,Toast.LENGTH_SHORT).show();
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result arrives in the Activity's onActivityResult with RC_SIGN_IN and reaches this
        // class only if the Activity passes it on.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * init google login client
     */
    @Override
    public void initGoogleLogin(Context context) {
        // Requests an ID token for the client id from manifest meta-data, plus the email;
        // tokenSign later sends that ID token to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(DataStore.getInstance().getGoogleClientId())
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);


    }

    /**
     * google token 登录校验
     */
    @Override
    public void tokenSign(GoogleSignInAccount account, AppLoginListener listener, String channel){
        Log.e(TAG, "tokenSign:idtoken--- >   " + account.getIdToken());
        // The login request is built from the shared URL parameters, the account fields and the
        // device fields.
        Map<String, String> param = UrlUtil.getUrlDataParams();
        param.put("id_token", account.getIdToken());
        param.put("name", account.getDisplayName());
        param.put("email", account.getEmail());
        param.put("nickname", account.getGivenName());
        // channel_id is put twice, and the later put wins, so the request carries 1 whatever
        // channel holds.
        param.put("channel_id", channel);
        param.put("platform_id", "3");
        param.put("channel_id", "1");
        addDeviceMessage(param);
        UrlHttpUtil.post(Constant.DATA_APP_LOGIN, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                ToastUtil.showNetwork(mContext);
                listener.onLoginFailed(errorCode, errorMessage);

                L.e("请求返回:", errorMessage);

            }

            @Override
            public void onResponseData(String response) {
                // The listener runs before saveLoginResult, so during the callback DataStore and
                // preferences still hold the previous login. Responses with a code other than 1
                // also reach onLoginSuccess, and saveLoginResult then stores nothing.
                listener.onLoginSuccess(response, 1);

                L.e("请求返回:", response);
                saveLoginResult(response);

            }
        });
    }

    /**
     * Fb 登录校验
     */


    @Override
    public void fbTokenSign(AppLoginListener listener, String channel) {
        Map<String, String> param = UrlUtil.getUrlDataParams();
        // The name falls back to empty when no Facebook profile is loaded.
        Profile profile = Profile.getCurrentProfile();
        String fbName = "";
        if (profile != null && profile.getName() != null) {
            fbName = profile.getName();
        }
        // The current access token is dereferenced directly, so a completed Facebook login must
        // come before this call.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String token = accessToken.getToken();
        param.put("id_token", token);
        // user_info is a JSON object holding only the Facebook user id, for example {"id":"123"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", accessToken.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("user_info", jsonObject.toString());
        param.put("name", fbName);
        param.put("email", "");
        param.put("nickname", fbName);
        param.put("platform_id", "3");
        param.put("channel_id", "2");
        addDeviceMessage(param);
        UrlHttpUtil.post(Constant.DATA_APP_LOGIN, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求返回:", errorMessage);
                // A rejected server login also signs out of Facebook, so the next attempt starts
                // fresh.
                facebookLogout();
                listener.onLoginFailed(errorCode, errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求返回:", response);
                listener.onLoginSuccess(response, 1);
                saveLoginResult(response);

            }
        });
    }

    /**
     * 检查是否登陆
     */
    @Override
    public void checkIsLogin(final Context context, final AppLoginListener listener) {
        // Stored first so the login screen opened below can report to the same listener.
        DataStore.getInstance().setAppLoginListener(listener);
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");

         // No saved token means no earlier login, so the SDK login screen opens and this call
         // returns.
         if (TextUtils.isEmpty(token)) {
            SDKOtherLoginActivity.Open(((Activity) context));
            return;
        }
        long tokenExpire = (long) SharedPreferenceUtil.getPreference(context, "token_expire", (long) 0);


        // Expiry is in seconds, and 24 * 60 * 60 is 86,400. Example: at now = 1,000,000 s the
        // threshold is 1,086,400, so a saved expiry of 1,050,000 is below it; the cache is cleared
        // and the login screen opens. Only a token with more than 24 hours left passes.
        if (tokenExpire==0||tokenExpire <= (System.currentTimeMillis() / 1000) + 24 * 60 * 60) {//过期时间为空，或者不足24小时
            cleanLoginCache(context);
            SDKOtherLoginActivity.Open(((Activity) context));
            return;
        }
        // This is the full login response that saveLoginResult saved. If it cannot be parsed, the
        // call returns without calling the listener.
        String loginMessage = (String) SharedPreferenceUtil.getPreference(context, "key_login_res", "");

        final UserInfo userInfo = FastJson.pareseObject(loginMessage, UserInfo.class);

        if (userInfo == null||userInfo.getData()==null) {
            return;
        }

        // The cached login is confirmed with the server before the session is restored.
        checkLoginStatus(userInfo.getData().getId(), new CheckLoginStatusListener() {
            @Override
            public void onGetLoginStatusSuccess(String response) {
                LoginStatusBean loginStatusBean = FastJson.pareseObject(response, LoginStatusBean.class);
                // Only code 1 restores the session; any other code leaves the listener uncalled
                // and the cache as it was.
                if (loginStatusBean != null && loginStatusBean.getCode() == 1) {
                    if(userInfo!=null&&userInfo.getData()!=null){
                        DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
                    }

                    Map<String, Object> map = new HashMap<>();
                    if(userInfo!=null&&userInfo.getData()!=null) {
                        map.put("user_name", userInfo.getData().getName());
                    }
                    // A restored session is reported to AppsFlyer and Facebook in the same way as
                    // a fresh login.
                    AppsFlyerLib.getInstance().trackEvent(context, "af_login", map);
                    if(userInfo!=null&&userInfo.getData()!=null) {
                        logLoginEvent(userInfo.getData().getName());
                    }
                    // The listener receives the cached login response, not the status response.
                    listener.onLoginSuccess(loginMessage, 1);
                    if(userInfo!=null&&userInfo.getData()!=null&&userInfo.getData().getToken()!=null&&userInfo.getData().getId()!=null) {
                        // Renews the token in the background; on success the cached response,
                        // token and expiry are rewritten.
                        refreshLoginToken(context,userInfo.getData().getToken(),userInfo.getData().getId());
                    }
                }
            }

            @Override
            public void onGetLoginStatusFailed(int errorCode, String errorMessage) {
                if (userInfo == null || errorMessage == null) {
                    return;
                }
                // A failed status check shows the server's message and clears the cache, so the
                // next checkIsLogin opens the login screen.
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                cleanLoginCache(context);
            }
        });
    }

    /**
     * google logout
     */
    @Override
    public void googleLogout() {
        Log.e(TAG, "googleLogout: 谷歌被调用到   ");
        // Signs out of Firebase and then out of a Google client built with default options for
        // this app.
        FirebaseAuth.getInstance().signOut();
        if (mContext != null) {
            GoogleSignIn.getClient(mContext, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        }
        if (mAuth != null) {
            Log.e(TAG, "googleLogout: 谷歌登录退出成功  ");
            FirebaseAuth.getInstance().signOut();
        }
    }

    /**
     * firebase 进行 google 验证
     * @param acct
     * @param listener
     */

    @Override
    public void firebaseAuthWithGoogle(final GoogleSignInAccount acct, final AppLoginListener listener, final String channel) {
        L.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Requires initGoogleAuth: mAuth must be set, and mContext must be the Activity that
        // scopes the listener.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();
                            // On Firebase success the same Google account goes on to the server
                            // login; on failure the listener gets code 0 and Firebase's message.
                            tokenSign(acct, listener,channel);
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            listener.onLoginFailed(0, task.getException().getMessage());
                        }


                    }
                });
    }

    /**
     * Server login with a bare ID token under channel 5; unlike tokenSign, no name or email is
     * sent.
     */
    public void validateIdToken(String idToken, final AppLoginListener listener) {
        Map<String, String> param = UrlUtil.getUrlDataParams();
        param.put("platform_id", "3");
        param.put("channel_id", "5");
        param.put("id_token", idToken);
        addDeviceMessage(param);
        UrlHttpUtil.post(Constant.DATA_APP_LOGIN, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                listener.onLoginFailed(errorCode, errorMessage);
                L.e("请求返回:", errorMessage);

            }

            @Override
            public void onResponseData(String response) {
                // As in tokenSign, the listener runs before the result is stored, and a non-1 code
                // still counts as success for the listener.
                listener.onLoginSuccess(response, 1);

                saveLoginResult(response);
                L.e("请求返回:", response);
                saveLoginResult(response);
            }
        });
    }

    /**
     * facebook 登陆
     *
     */
    @Override
    public void facebookLogin(Activity activity, final FaceBookLoginListener listener) {
        // Refuses to start while a user is logged in.
        if(DataStore.getInstance().isLogin()){
            Toast.makeText(activity,R.string.account_has_logined,Toast.LENGTH_SHORT).show();
            return;
        }
        // A new CallbackManager is made for each login, so onFacebookResult must receive this
        // login's activity result.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(activity, (Arrays.asList("public_profile")));
        // The callback is registered after the login screen is requested; it fires only when
        // onFacebookResult forwards the result.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        listener.onSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        listener.onFailed(error.getMessage());
                    }
                });
    }

    /**
     * facebook call back result
     *
     */

    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        // Ignored before the first facebookLogin, because no CallbackManager exists until then.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * firebase  fb有效性
     * @param token
     * @param listener
     */

    @Override
    public void handleFacebookAccessToken(AccessToken token, final AppLoginListener listener, String channel) {
        // Turns the Facebook token into a Firebase credential and signs in; mAuth and an Activity
        // mContext both come from initGoogleAuth.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential).addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    L.e(TAG, "signInWithCredential:success");
                    mAuth.getCurrentUser();

                } else {
                    L.e(TAG, task.getException().getMessage());
                }
            }
        });
    }

    /**
     * logout facebook
     */
    @Override
    public void facebookLogout() {
        // Logs out only when a token exists and has not expired.
        if (!(AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired())) {
            LoginManager.getInstance().logOut();
        }

    }

    /**
     * set listener
     * @param listener
     */

    @Override
    public void setOnFloatAccountChangeListener(FloatAccountChangeListner listener) {
        // The listener is kept in DataStore, where other parts of the SDK read it.
        DataStore.getInstance().setFloatAccountChangeListener(listener);
    }

    /**
     * webview 支付
     * @param activity
     * @param consumerData
     */
    @Override
    public void webPay(Activity activity, CosumerData consumerData) {
        // A logged-in user is required.
        if (DataStore.getInstance().getUserInfo() == null) {

            Toast.makeText(activity, R.string.please_login_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // The pay URL comes from the URL data saved by active, extended with this role's pay
        // parameters.
        new WebViewActivity.Builder().setContext(activity).setUrl(UrlUtil.addPayParams(DataStore.getInstance().getUrlData().getPay(), activity, consumerData)).build();
    }

    @Override
    public void sdkLogin(Activity activity) {

    }

    @Override
    public void sdkPay(Activity activity, String productId, CosumerData consumerData) {

    }

    @Override
    public void sdkhuaweipay(Activity activity, String productId, CosumerData consumerData) {
        // Huawei payment is handled wholly by HuaWeiPayActivity.
        HuaWeiPayActivity.open(activity, productId, consumerData);
    }

    @Override
    public void sdkRegister(Activity activity) {

    }

    @Override
    public void emailVerify(Activity activity) {

    }

    /**
     * submit role info
     *
     *
     */
    @Override
    public void submitUserInfo(Context context, GameAction action, CosumerData consumerData) {
        // Each action sends a Facebook event with role id, role name and server id; create-role,
        // enter-server and tutorial completion also go to AppsFlyer. All branches need the
        // Facebook logger that initData or active set.
        if (action == GameAction.CREATE_ROLE) {
            Map<String, Object> map = new HashMap<>();
            afSetCosumerData(consumerData, map);
            AppsFlyerLib.getInstance().trackEvent(context, "af_create_role", map);

            Bundle params = new Bundle();
            fbSetCosumerData(consumerData,params);
            DataStore.getInstance().getFbLogger().logEvent("Create_role", params);
        } else if (action == GameAction.ENTER_SERVER) {
            Map<String, Object> map = new HashMap<>();
            afSetCosumerData(consumerData, map);
            AppsFlyerLib.getInstance().trackEvent(context, "enterServer", map);

            Bundle params = new Bundle();
            params.putString("role_id", consumerData.getRole_id());
            params.putString("role_name", consumerData.getRole_name());
            params.putString("cp_sid", consumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("enterServer", params);
        } else if (action == GameAction.TUTORIAL_COMPLETION) {
            Map<String, Object> map = new HashMap<>();
            afSetCosumerData(consumerData, map);
            AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.TUTORIAL_COMPLETION, map);

            Bundle params = new Bundle();
            params.putString("role_id", consumerData.getRole_id());
            params.putString("role_name", consumerData.getRole_name());
            params.putString("cp_sid", consumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent(AppEventsConstants.
                    EVENT_NAME_TUTORIAL_COMPLETION, params);

        } else if (action == GameAction.EVENT_2_DAYS_LOGIN) {
            // The login-day events go only to Facebook, with the same three role fields.
            Bundle params = new Bundle();
            params.putString("role_id", consumerData.getRole_id());
            params.putString("role_name", consumerData.getRole_name());
            params.putString("cp_sid", consumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("2_days_login", params);

        } else if (action == GameAction.EVENT_3_DAYS_LOGIN) {
            Bundle params = new Bundle();
            params.putString("role_id", consumerData.getRole_id());
            params.putString("role_name", consumerData.getRole_name());
            params.putString("cp_sid", consumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("3_days_login", params);
        } else if (action == GameAction.EVENT_7_DAYS_LOGIN) {
            Bundle params = new Bundle();
            params.putString("role_id", consumerData.getRole_id());
            params.putString("role_name", consumerData.getRole_name());
            params.putString("cp_sid", consumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("7_days_login", params);
        } else if (action == GameAction.EVENT_15_DAYS_LOGIN) {
            Bundle params = new Bundle();
            params.putString("role_id", consumerData.getRole_id());
            params.putString("role_name", consumerData.getRole_name());
            params.putString("cp_sid", consumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("15_days_login", params);
        } else if (action == GameAction.EVENT_30_DAYS_LOGIN) {
            Bundle params = new Bundle();
            params.putString("role_id", consumerData.getRole_id());
            params.putString("role_name", consumerData.getRole_name());
            params.putString("cp_sid", consumerData.getCpsid());
            DataStore.getInstance().getFbLogger().logEvent("30_days_login", params);
        } else {
            // Unmatched actions are only logged.
            L.e("--->", "GameAction not found");
        }
    }

    private boolean checkIsLogin() {
        if (DataStore.getInstance().isLogin()) {
            return true;
        }
        return false;
    }

    /**
     * Field mapping for Facebook bundles; afSetCosumerData does the same for AppsFlyer maps with
     * the same keys.
     */
    private void fbSetCosumerData(CosumerData consumerData, Bundle params) {
        params.putString("role_id", consumerData.getRole_id());
        params.putString("role_name", consumerData.getRole_name());
        params.putString("cp_sid", consumerData.getCpsid());
    }



    private void afSetCosumerData(CosumerData consumerData, Map<String, Object> map) {
        map.put("role_id", consumerData.getRole_id());
        map.put("role_name", consumerData.getRole_name());
        map.put("cp_sid", consumerData.getCpsid());
    }

    /**
     * level up submit
     * @param context
     *
     * @param level
     */
    @Override
    public void submitUserLevel(Context context,CosumerData consumerData, int level) {
        Bundle params = new Bundle();
        fbSetCosumerData(consumerData,params);
        // The level goes to Facebook as text and to AppsFlyer as an int; for example, level 12
        // becomes "12" and 12.
        params.putString("fb_level", level + "");
        DataStore.getInstance().getFbLogger().logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);

        Map<String, Object> map = new HashMap<>();
        afSetCosumerData(consumerData, map);
        map.put(AFInAppEventParameterName.LEVEL, level);
        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.LEVEL_ACHIEVED, map);
    }

    /**
     * Web payments are reported with the stored amount text, not the converted numbers the Google
     * flow uses.
     */
    @Override
    public void submitPayInfo(Context context, ProductData productData) {
        commitPayEventWeb(productData, context);
        logPurchaseEventWeb(productData, context);
    }

    public void commitPayEventWeb(ProductData productData,Context context) {
        Map<String, Object> af_param = new HashMap<>();
        af_param.put(AFInAppEventParameterName.CONTENT_TYPE, "inapp");
        af_param.put(AFInAppEventParameterName.CONTENT_ID, productData.getId());
        af_param.put(AFInAppEventParameterName.CURRENCY, productData.getPrice_currency_code());
        // Revenue is the stored price text as it is, without numeric conversion.
        af_param.put(AFInAppEventParameterName.REVENUE, productData.getPrice_amount());
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AFInAppEventType.PURCHASE, af_param);
    }

    public void commitPayEvent(ProductData productData, Context context){
        Map<String, Object> af_param = new HashMap<>();
        af_param.put(AFInAppEventParameterName.CONTENT_TYPE, "inapp");
        af_param.put(AFInAppEventParameterName.CONTENT_ID, productData.getId());
        af_param.put(AFInAppEventParameterName.CURRENCY, productData.getPrice_currency_code());
        // A converted value of -1 skips the event entirely.
        double doubleValue = CommonUtil.getDoubleValue(productData.getPrice_amount());
        if(doubleValue==-1)return;
        af_param.put(AFInAppEventParameterName.REVENUE, doubleValue);
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AFInAppEventType.PURCHASE, af_param);
    }

    public void commitOneStorePayEvent(ProductDetail detail, Context context){
        Map<String, Object> af_param = new HashMap<>();
        af_param.put(AFInAppEventParameterName.CONTENT_TYPE, "inapp");
        af_param.put(AFInAppEventParameterName.CONTENT_ID, detail.getProductId());
        // OneStore prices are always reported in KRW.
        af_param.put(AFInAppEventParameterName.CURRENCY, "KRW");
        double doubleValue = CommonUtil.getDoubleValue(detail.getPrice());
        if(doubleValue==-1)return;
        af_param.put(AFInAppEventParameterName.REVENUE, doubleValue);
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AFInAppEventType.PURCHASE, af_param);
    }

    private void logPurchaseEventWeb(ProductData data, Context context) {
        if (DataStore.getInstance().getFbLogger() == null) {
            DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(context));
        }
         // The amount is parsed as a whole number; text that is not a long, such as "4.99", gives
         // 0.
         BigDecimal price_amount;
        long pricelong = 0;
        try {
            pricelong = Long.parseLong(data.getPrice_amount());
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        price_amount = BigDecimal.valueOf(pricelong);
        // Currency.getInstance throws for a code that is not ISO 4217, and for null.
        Currency currency = Currency.getInstance(data.getPrice_currency_code());

        Bundle params = new Bundle();
        params.putString("content_type", "inapp");
        params.putString("content_id", data.getId());
        DataStore.getInstance().getFbLogger().logPurchase(price_amount, currency, params);
    }

    public void logPurchaseEvent(ProductData data, Context context) {
        if (DataStore.getInstance().getFbLogger() == null) {
            DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(context));
        }
        // A converted value of -1 ends the method without logging; any other value is sent
        // unchanged as the purchase amount.
        double priceDouble = CommonUtil.getDoubleValue(data.getPrice_amount());
        if(priceDouble==-1)return;
        BigDecimal price_amount;
        price_amount = BigDecimal.valueOf(priceDouble);
        Currency currency = Currency.getInstance(data.getPrice_currency_code());
        Bundle params = new Bundle();
        params.putString("content_type", "inapp");
        params.putString("content_id", data.getId());
        DataStore.getInstance().getFbLogger().logPurchase(price_amount, currency, params);
    }

    /**
     * Unbinds the connection from initGooglePay; mServiceConn stays set and mService is not
     * cleared here.
     */
    public void destroyGooglePayService(Context context){
        if(mServiceConn!=null) {
            context.unbindService(mServiceConn);
        }
    }

    /**
     * init google auth
     *
     * @param context
     */
    public void initGoogleAuth(Context context) {
        // Replaces mContext; the Firebase listeners cast it to Activity, so an Activity must be
        // passed.
        mContext = context;
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

    }

    /**
     * log login event
     *
     * @param name
     */
    public void logLoginEvent(String name) {
        if (DataStore.getInstance().getFbLogger() == null) {
            DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(mContext));
        }

        Bundle params = new Bundle();
        params.putString("userName", name);
        DataStore.getInstance().getFbLogger().logEvent("login", params);
    }

    /**
     * init naver login
     *
     * @param context
     */

    @Override
    public void initNaverLogin(Context context) {
        L.e("initNaver", "initNaverLogin");
        // Client id, secret and name come from manifest meta-data through saveConfigParams.
        mOAuthLoginModule = OAuthLogin.getInstance();
        mOAuthLoginModule.init(
                context
                , DataStore.getInstance().getNaverClientId()
                , DataStore.getInstance().getNaverClientSecret()
                , DataStore.getInstance().getNaverClientName()
        );
    }

    /**
     * naver login
     *
     * @param naverLoginListener
     */

    @Override
    public void naverLogin(final Activity activity, final NaverLoginListener naverLoginListener) {

        // If initNaverLogin has not run, nothing happens and the listener is never called.
        if (mOAuthLoginModule != null) {
            mOAuthLoginModule.startOauthLoginActivity(activity, new OAuthLoginHandler() {
                @Override
                public void run(boolean success) {
                    if (success) {
                        // Tokens are read from the module after success; the listener receives the
                        // module itself and can pass it to getNaverLoginUserMessage.
                        String accessToken = mOAuthLoginModule.getAccessToken(mContext);
                        String refreshToken = mOAuthLoginModule.getRefreshToken(mContext);
                        long expiresAt = mOAuthLoginModule.getExpiresAt(mContext);
                        String tokenType = mOAuthLoginModule.getTokenType(mContext);
                        L.e("naverlogin", "accessToken===" + accessToken + "expiresAt===" + expiresAt);
                        naverLoginListener.onSuccess(mOAuthLoginModule);
                    } else {
                        naverLoginListener.onFailed(mOAuthLoginModule);
                        String errorCode = mOAuthLoginModule.getLastErrorCode(mContext).getCode();
                        String errorDesc = mOAuthLoginModule.getLastErrorDesc(mContext);
                    }
                }
            });
        }

    }

    public void onStart() {

        // Requires initGoogleAuth; any Firebase user still signed in is signed out here.
        if (mAuth.getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();

        }
    }

    /**
     * logout naver
     */
    @Override
    public void naverLogout() {
        if (mOAuthLoginModule != null) {
            mOAuthLoginModule.logout(mContext);
        }
    }

    /**
     * Profile endpoint queried with the Naver access token.
     */
    private String naverUrl = "https://openapi.naver.com/v1/nid/me";

    public void getNaverLoginUserMessage(final Context context, final OAuthLogin oAuthLogin, final NaverUserMessageListener naverUserMessageListener) {
        // requestApi is a blocking network call, so it runs on a new thread; the listener is
        // called on that worker thread, not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String accessToken = oAuthLogin.getAccessToken(context);
                String userMessage = oAuthLogin.requestApi(context, accessToken, naverUrl);
                if (userMessage != null) {
                    naverUserMessageListener.onGetMessageSuccess(userMessage);
                } else {
                    naverUserMessageListener.onGetMessageFail();
                }


            }
        }).start();
    }

    /**
     * token 验证有效性
     *
     * @param userMessage
     * @param idToken
     * @param listener
     */

    @Override
    public void naverTokenSign(String userMessage, String idToken, final AppLoginListener listener, String channel) {
        // The Naver user JSON supplies the name and email, and the name is also sent as the
        // nickname.
        Map<String, String> param = UrlUtil.getUrlDataParams();
        param.put("id_token", idToken);
        NaverUserMessageBean userMessageBean = FastJson.pareseObject(userMessage, NaverUserMessageBean.class);
        String name= userMessageBean.getResponse().getName();
        param.put("name", name);
        param.put("email", userMessageBean.getResponse().getEmail());
        param.put("nickname", name);
        // The channel goes under the key channel, not channel_id as in the other logins.
        param.put("channel", channel);
        addDeviceMessage(param);
        UrlHttpUtil.post(Constant.DATA_APP_LOGIN, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求返回:", errorMessage);
                // A failed server login also logs out of Naver.
                naverLogout();
                listener.onLoginFailed(errorCode, errorMessage);

            }

            @Override
            public void onResponseData(String response) {

                L.e("请求返回:", response);
                listener.onLoginSuccess(response, 1);
                saveLoginResult(response);
            }
        });
    }




    /**
     * exit game
     * @param activity
     */
    @Override
    public void exit(Activity activity) {
        new ExitDialog(activity).show();
    }


    /**
     * 向服务器检查登录状态
     *
     * @param id
     * @param checkLoginStatusListener
     */

    public void checkLoginStatus(String id, final CheckLoginStatusListener checkLoginStatusListener) {
        // Only the user id is sent; the listener decides what the response means.
        Map<String, String> param = new HashMap<>();
        param.put("user_id", id);

        UrlHttpUtil.post(Constant.DATA_SDK_CHECK_LOGIN_STATUS, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("checkLoginStatus请求失败:", "code==" + errorCode + "error:" + errorMessage);
                checkLoginStatusListener.onGetLoginStatusFailed(errorCode, errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("checkLoginStatus请求成功:", response);
                checkLoginStatusListener.onGetLoginStatusSuccess(response);
            }
        });
    }

    /**
     * 保存USERINFO和TOKEN
     *
     * @param response
     */
    private void saveLoginResult(String response) {
        try {
            UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
            // Only code 1 results are stored. The session flag, user info and three preference
            // keys are written in order, and an exception stops the writes where it happens.
            if (userInfo == null || userInfo.getCode() != 1) {
                return;
            }
            if(userInfo!=null&&userInfo.getData()!=null){
                DataStore.getInstance().setLogin(true).setUserInfo(userInfo.getData());
            }
            // These keys are what checkIsLogin reads on the next start.
            SharedPreferenceUtil.savePreference(mContext, "key_login_res", response);
            SharedPreferenceUtil.savePreference(mContext, "token", userInfo.getData().getToken());
            SharedPreferenceUtil.savePreference(mContext, "token_expire", userInfo.getData().getToken_expire());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加设备信息
     *
     * @param param
     */


    private void addDeviceMessage(Map<String, String> param) {

        // Reads the DeviceInfo stored by saveConfigParams; refer is always android.
        if (DataStore.getInstance() != null) {
            param.put("version", DataStore.getInstance().getDeviceInfo().getVersion());
            param.put("device", DataStore.getInstance().getDeviceInfo().getDevice());
            param.put("device_brand", DataStore.getInstance().getDeviceInfo().getDevice_brand());
            param.put("device_model", DataStore.getInstance().getDeviceInfo().getDevice_model());
            param.put("device_id", DataStore.getInstance().getDeviceInfo().getDevice_id());
            param.put("device_os", DataStore.getInstance().getDeviceInfo().getSystem_version());
            param.put("refer", "android");

        }

    }

    /**
     * onestore
     *
     * @param activity
     * @param payNo
     * @param consumerData
     */
    public void oneStorePay(Context activity, String payNo, CosumerData consumerData) {
        // The context is cast, so it must be an Activity.
        OneStorePayActivity.open(((Activity) activity), payNo, consumerData);
    }


    public void saveOneStoreProductDetail(ProductDetail productDetail) {

    }

    /**
     * Requests the OneStore developer payload from the server. Like the Google flow, it needs a
     * logged-in user and a stored role, and otherwise closes OneStorePayActivity.
     */
    public void getOneStoreToken(final Context context, ProductDetail productDetail, final OneStoreTokenListener oneStoreTokenListener) {
        LoadView.showLoading(context);


        if (DataStore.getInstance().getUserInfo() == null) {
            Toast.makeText(context, R.string.please_login_first, Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
            return;
        }
        UserInfo.DataBean userInfo = DataStore.getInstance().getUserInfo();
        if (DataStore.getInstance().getCosumerData() == null) {
            Toast.makeText(context, R.string.role_info_not_find, Toast.LENGTH_SHORT).show();
            AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
            return;
        }

        CosumerData consumerData = DataStore.getInstance().getCosumerData();
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userInfo.getId());
        // app_id comes from mContext, so initData or initGoogleAuth must have set it.
        param.put("app_id", mContext.getPackageName());
        param.put("token", userInfo.getToken());
        param.put("gid", consumerData.getGame_id());
        param.put("cp_sid", consumerData.getCpsid());
        param.put("role_id", consumerData.getRole_id());
        param.put("role_name", consumerData.getRole_name());
        param.put("product_id", productDetail.getProductId());
        param.put("product_name", productDetail.getTitle());
        /*onestore支付相关*/
        param.put("product_price", productDetail.getPrice());
        // The currency is always KRW for OneStore.
        param.put("currency_code", "KRW");

        if (DataStore.getInstance() != null && DataStore.getInstance().getDeviceInfo() != null) {
            param.put("device_id", DataStore.getInstance().getDeviceInfo().getDevice_id());
        }

        UrlHttpUtil.post(Constant.DATA_PAY_ONE_STORE_TOKEN, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                oneStoreTokenListener.onGetTokenFailed(errorMessage);


                L.e("getOneStoreToken", errorMessage);
                ToastUtil.showNetwork(context);
                LoadView.stopLoading(3, new LoadView.DismissListener() {
                    @Override
                    public void dismiss() {
                        AppManager.getAppManager().finishActivity(OneStorePayActivity.class);
                    }
                });
            }

            @Override
            public void onResponseData(String response) {
                LoadView.stopLoading(2);
                try {
                    JSONObject json = new JSONObject(response);

                    String developerPayload = json.optString("data");
                    L.e("请求返回", response);
                    // Non-1 codes go through onFailureData, so the listener, toast, loader and
                    // screen closing follow the same path as a network failure.
                    if (json.optInt("code") != 1) {
                        onFailureData(json.optInt("code"), json.optString("msg"));
                    } else if (developerPayload != null) {
                        oneStoreTokenListener.onGetTokenSuccess(developerPayload);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON is handled as a failure with code 0.
                    onFailureData(0, e.getMessage());
                }
            }
        });
    }

    /**
     * Verifies a OneStore purchase, with consumer_data carrying the developer payload. Retries
     * share retryTimes with checkGoogleOrder, which allows up to three requests in total.
     */
    public void checkOneStoreOrder(final String purchaseData, final String signature, final String packageName, final String developerPayload, final OnPayListener payListener) {
        Map<String, String> param = new HashMap<>();
        param.put("purchaseData", purchaseData);
        param.put("purchaseSignature", signature);
        param.put("app_id", packageName);
        param.put("consumer_data", developerPayload);

        UrlHttpUtil.post(Constant.DATA_ONE_STORE_PURCHASE_VERIFY, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求返回", errorCode + errorMessage
                );
                retryTimes++;
                if(retryTimes<3){
                    checkOneStoreOrder(purchaseData,signature,packageName,developerPayload,payListener);
                }else {
                    retryTimes = 0;
                    payListener.onFailed(errorCode,errorMessage);
                }
            }

            @Override
            public void onResponseData(String response) {
                retryTimes = 0;
                payListener.onSuccess(response);
                L.e("请求返回", response);

            }
        });
    }

    public void logout(Context context, final LogoutListener logoutListener) {
        L.i("==========logout==========");
        // When no one is logged in, all activities close and logoutListener is not called.
        if (!DataStore.getInstance().isLogin()) {
            AppManager.getAppManager().finishAllActivity();
            return;
        }

        // Google and Facebook sign-outs happen before the server replies, so they stay in effect
        // even if the server logout fails.
        googleLogout();
        facebookLogout();

        Map<String, String> param = new HashMap<>();
        // The token comes from preferences and is empty when none was saved.
        param.put("token", (String) SharedPreferenceUtil.getPreference(context, "token", ""));

        UrlHttpUtil.post(Constant.DATA_LOGOUT, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                // On failure the local cache is kept, so the next checkIsLogin can still restore
                // the session.
                logoutListener.onLogoutFailed(errorMessage);
                L.e("请求返回", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                L.e("请求返回", response);
                // On success the menu, floating view and local session are torn down before the
                // listener is told.
                AppManager.getAppManager().finishActivity(MenuActivity.class);
                FloatMenuManager.getInstance().destroyFloatView();

                cleanLoginCache(context);
                Map<String, Object> map = new HashMap<>();
                map.put("user_logout", "user_logout");
                AppsFlyerLib.getInstance().trackEvent(context, "註銷登入", map);
                if (DataStore.getInstance().getFbLogger() == null) {
                    DataStore.getInstance().setFbLogger(AppEventsLogger.newLogger(context));
                }
                DataStore.getInstance().getFbLogger().logEvent("logout");
                logoutListener.onLogoutSuccess();

            }
        });
    }

    /**
     * Clears the session flag and the three keys; an empty token makes the next checkIsLogin open
     * the login screen. User info in DataStore is not cleared here.
     */
    private void cleanLoginCache(Context context) {
        DataStore.getInstance().setLogin(false);
        SharedPreferenceUtil.savePreference(context, "token_expire", (long) 0);
        SharedPreferenceUtil.savePreference(context, "token", "");
        SharedPreferenceUtil.savePreference(context, "key_login_res", "");
    }
    /**
     * Exchanges the current token for a new one; failures are only logged.
     */
    private void refreshLoginToken(final Context context, String token, String userID) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("user_id", userID);

        UrlHttpUtil.post(Constant.DATA_SDK_REFRESH_TOKEN, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                try {
                    L.e( "刷新token",response);
                    UserInfo userInfo = FastJson.pareseObject(response, UserInfo.class);
                    // Only code 1 with data is accepted, and the login flag stays as checkIsLogin
                    // set it.
                    if (userInfo == null || userInfo.getCode() != 1 || userInfo.getData() == null) {
                        return;
                    }
                    if(userInfo!=null&&userInfo.getData()!=null){
                        DataStore.getInstance().setUserInfo(userInfo.getData());
                    }
                    SharedPreferenceUtil.savePreference(context, "key_login_res", response);
                    // A null token keeps the old token in preferences, while the cached response
                    // and expiry are still replaced.
                    if(userInfo.getData().getToken()!=null) {
                        SharedPreferenceUtil.savePreference(context, "token", userInfo.getData().getToken());
                    }
                    SharedPreferenceUtil.savePreference(context, "token_expire", userInfo.getData().getToken_expire());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Reports a server login with a signed request and tells the listener whether the server
     * accepted it.
     */
    @Override
    public void SeriveInfo(Context context, ServiceInfo service, final ServiceLoginListener listener) {

        String key = "";//md5
        // The signed text is sid, role id and role name joined as query text, then "||" and a
        // fixed constant. Example: sid 5, role_id 77 and role_name hero give
        // "sid=5&role_id=77&role_name=hero||" followed by the constant. role_level is sent but not
        // signed.
        String SeriveString = "sid=" + service.getSid() + "&role_id=".toString() + service.getRole_id() + "&role_name=".toString() + service.getRole_name() + "||" + "<SIGN_SECRET>"; //串联参数
        // getBytes uses the platform default charset, which on Android is UTF-8, so non-ASCII role
        // names are signed as their UTF-8 bytes.
        byte[] Seriveinfobyte = SeriveString.getBytes();//获取串联传字节byte[]
        key = MD5Tool.calcMD5(Seriveinfobyte);//md5
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");

        Map<String, String> param = UrlUtil.getUrlDataParams();

        param.put("token", token);
        param.put("sid", service.getSid());
        param.put("role_name", service.getRole_name());
        param.put("role_level", service.getRole_level());
        param.put("role_id", service.getRole_id());
        param.put("sign", key);

        UrlHttpUtil.post(Constant.DATA_SDK_SERVICE_LOING, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
                listener.serviceloginerror();

            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果SeriveInfo--- >  ", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String msg = json.optString("msg");
                    int code = json.optInt("code");
                    // Any code other than 1 is an error; a body that is not JSON falls through to
                    // success.
                    if (code != 1) {
                        listener.serviceloginerror();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                listener.serviceloginsucces();
            }
        });
    }


    /**
     * 区服信息上报
     * @param context
     * @param role
     * @param listener
     */

    @Override
    public void submitRoleInfo(Context context, RoleInfo role, final SubmitRoleinfoListener listener) {
        // Same request shape as SeriveInfo, without a signature, sent to the game-user-info
        // endpoint.
        Log.e(TAG, "SeriveInfo: 区服上报开始");
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        Map<String, String> param = UrlUtil.getUrlDataParams();
        param.put("token", token);
        param.put("sid", role.getSid());
        param.put("role_name", role.getRole_name());
        param.put("role_level", role.getRole_level());
        param.put("role_id", role.getRole_id());
        UrlHttpUtil.post(Constant.DATA_SDK_UPDATEGAMEUSERINFO, param, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int errorCode, String errorMessage) {
                L.e("请求结果", errorMessage);
                listener.submitRoleinfoerror();

            }

            @Override
            public void onResponseData(String response) {
                L.e("请求结果SeriveInfo--- >  ", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String msg = json.optString("msg");
                    int code = json.optInt("code");
                    // Any code other than 1 reports an error; a body that is not JSON falls
                    // through to success.
                    if (code != 1) {
                        listener.submitRoleinfoerror();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                listener.submitRoleinfoSuccess();


            }
        });


    }


}
