/*
 * Holds process-wide SDK state in one lazily created instance reached through getInstance: the
 * login flag, user and device records, game parameters, activation URL data, Firebase auth, the
 * float-account listener, the Google pay product, third-party keys and ids, the base URL and the
 * logging flag. Most setters return this so calls can be chained. Values stay until a setter
 * replaces them or clearData resets part of them.
 */
package com.common.lib;

import android.content.Context;

import com.common.lib.entity.ActiveUrlInfo;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.DeviceInfo;
import com.common.lib.entity.GameParams;
import com.common.lib.entity.ProductData;
import com.common.lib.entity.UserInfo;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.auth.FirebaseAuth;
import com.onestore.iap.api.ProductDetail;

public class DataStore {
    private boolean isLogin;
    private UserInfo.DataBean userInfo;
    private DeviceInfo deviceInfo;
    private GameParams gameParams;
    /**
     * Starts as an empty DataBean, so getUrlData returns a non-null object until clearData or
     * setUrlData replaces it.
     */
    private ActiveUrlInfo.DataBean urlData = new ActiveUrlInfo.DataBean();
    private FirebaseAuth mAuth;
    private FloatAccountChangeListner mFloatAccountChangeListner;
    private Context context;
    private ProductData productData;// 使用谷歌支付所用产品信息
    private String afDevKey;
    private String googleClientId;
    private AppEventsLogger logger;
    private CosumerData cosumerData;
    private String baseUrl;
    /**
     * Logging is on by default, and clearData does not reset it.
     */
    private boolean showLog = true;
    private String naverClientId;
    private String naverClientSecret;
    private String naverClientName;
    private String oneStorePublicKey;
    private AppLoginListener appLoginListener;
    private ProductDetail productDetail;

    private String aiHelpAppkey;
    private String aiHelpAppId;
    private String aiHelpDomain;

    /**
     * Returns the store to a logged-out state: object references become null and afDevKey,
     * googleClientId and baseUrl become empty strings. urlData becomes null rather than a fresh
     * DataBean, so getUrlData returns null after this. Naver and OneStore settings, AiHelp values,
     * appLoginListener and showLog keep their values.
     */
    public void clearData() {
        isLogin = false;
        deviceInfo = null;
        gameParams = null;
        urlData = null;
        context = null;
        userInfo = null;
        productData = null;
        mAuth = null;
        mFloatAccountChangeListner = null;
        // Empty strings rather than null, so these three string getters do not return null after a
        // clear.
        afDevKey = "";
        googleClientId = "";
        logger = null;
        cosumerData = null;
        baseUrl = "";
        productDetail = null;
    }

    public DataStore setUserInfo(UserInfo.DataBean userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public UserInfo.DataBean getUserInfo() {
        return userInfo;
    }

    public DataStore setAuth(FirebaseAuth firebaseAuth) {
        mAuth = firebaseAuth;
        return this;
    }

    public FirebaseAuth getAuth() {
        return mAuth;
    }

    /**
     * Public, so separate instances can still be created apart from getInstance; they share no
     * state with the singleton.
     */
    public DataStore() {

    }

    public DataStore setFloatAccountChangeListener(FloatAccountChangeListner floatAccountChangeListener) {
        mFloatAccountChangeListner = floatAccountChangeListener;
        return this;
    }

    public FloatAccountChangeListner getFloatAccountChangeListener() {
        return mFloatAccountChangeListner;
    }

    /**
     * Whatever Context is passed is held for the life of the singleton until clearData drops it.
     */
    public DataStore setContext(Context appApplication) {
        context = appApplication;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ProductData getProductData() {
        return productData;
    }

    public DataStore setProductData(ProductData productData) {
        this.productData = productData;
        return this;
    }

    public DataStore setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
        return this;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public DataStore setAfDevKey(String afDevKey) {
        this.afDevKey = afDevKey;
        return this;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public DataStore setFbLogger(AppEventsLogger logger) {
        this.logger = logger;
        return this;
    }

    public AppEventsLogger getFbLogger() {
        return logger;
    }

    public DataStore setCosumerData(CosumerData cosumerData) {
        this.cosumerData = cosumerData;
        return this;
    }

    public CosumerData getCosumerData() {
        return cosumerData;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public DataStore setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public boolean getShowLog() {
        return showLog;
    }

    public DataStore setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public String getNaverClientId() {
        return naverClientId;
    }

    public DataStore setNaverClientId(String naverClientId) {
        this.naverClientId = naverClientId;
        return this;
    }

    public String getNaverClientSecret() {
        return naverClientSecret;
    }

    public DataStore setNaverClientSecret(String naverClientSecret) {
        this.naverClientSecret = naverClientSecret;
        return this;
    }

    public String getNaverClientName() {
        return naverClientName;
    }

    public DataStore setNaverClientName(String naverClientName) {
        this.naverClientName = naverClientName;
        return this;
    }

    public String getOneStorePublicKey() {
        return oneStorePublicKey;
    }

    public DataStore setOneStorePublicKey(String oneStorePublicKey) {
        this.oneStorePublicKey = oneStorePublicKey;
        return this;
    }

    public AppLoginListener getAppLoginListener() {
        return appLoginListener;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setAppLoginListener(AppLoginListener appLoginListener) {
        this.appLoginListener = appLoginListener;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public DataStore setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
        return this;
    }

    public DataStore setAiHelpAppkey(String aiHelpAppkey) {
        this.aiHelpAppkey = aiHelpAppkey;
        return this;
    }
    public String getAiHelpAppkey() {
        return aiHelpAppkey;
    }

    public DataStore setAiHelpAppId(String aiHelpAppId) {
        this.aiHelpAppId = aiHelpAppId;
        return this;
    }
    public String getAiHelpAppId() {
        return aiHelpAppId;
    }

    public DataStore setAiHelpDomain(String aiHelpDomain) {
        this.aiHelpDomain = aiHelpDomain;
        return this;
    }
    public String getAiHelpDomain() {
        return aiHelpDomain;
    }

    /**
     * Holder idiom: the JVM initializes DataStoreHolder, and so creates the single DataStore, on
     * the first call to getInstance, and class initialization runs only once.
     */
    private static class DataStoreHolder {
        private static final DataStore dataStore = new DataStore();
    }

    public static DataStore getInstance() {
        return DataStoreHolder.dataStore;
    }

    /**
     * A plain flag kept apart from userInfo; BaseChildApi.logout checks it to decide whether to
     * call the server at all.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public DataStore setLogin(boolean login) {
        isLogin = login;
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DataStore setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public GameParams getGameParams() {
        return gameParams;
    }

    public DataStore setGameParams(GameParams gameParams) {
        this.gameParams = gameParams;
        return this;
    }

    public ActiveUrlInfo.DataBean getUrlData() {
        return urlData;
    }

    public DataStore setUrlData(ActiveUrlInfo.DataBean urlData) {
        this.urlData = urlData;
        return this;
    }
}
