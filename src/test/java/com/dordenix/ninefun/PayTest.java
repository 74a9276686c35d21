/*
 * Exercises the three store pay screens by playing each store: it answers their purchase screens
 * with results, or with receipts built and signed here, and then checks the toast, the result, the
 * backend order and the onPay message. googlePay goes through the game's pay() with a Play billing
 * service bound, while openPay starts Huawei or ONE store pay directly with the same role data.
 * started drains started screens until the store screen appears. storeAnswers runs that screen and
 * returns its result, and returnToGame passes the pay screen's result to the game's activity. The
 * backend's orders map is looked up by store, and its paid flag shows whether a purchase went
 * through.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.android.vending.billing.BillingPurchaseActivity;
import com.android.vending.billing.StandInBillingService;
import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.entity.CosumerData;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.sdk.HuaWeiPayActivity;
import com.common.lib.sdk.OneStorePayActivity;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.IapPurchaseActivity;
import com.onestore.iap.api.OneStoreLoginActivity;
import com.onestore.iap.api.OneStorePurchaseActivity;
import com.onestore.iap.api.PurchaseClient;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * Pay through Google Play (the game's pay()), Huawei IAP and ONE store. The stores are unpaid; a
 * paid purchase is made here alone: the test plays the store and hands the pay screen a receipt it
 * built and signed.
 */
public class PayTest extends SdkTestBase {

    /** pay() as the game calls it, with the stand-in Play billing service bound; returns the pay screen. */
    private GooglePayActivity googlePay() {
        // Uses a billing service that keeps its default answers.
        return googlePay(new StandInBillingService(RuntimeEnvironment.getApplication()));
    }

    /** pay() as the game calls it, with that Play billing service bound; returns the pay screen. */
    private GooglePayActivity googlePay(StandInBillingService store) {
        Application app = RuntimeEnvironment.getApplication();
        StandInBillingService.register("gem60", "60 gems", "$1.99", 1990000, "USD");
        // Any bind to this action and package now gets the given service; this is set up before
        // pay() so the pay screen binds to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        initGame();
        accountLogin(newAccount());
        // Drops the screens opened by login, so next(main) builds the screen that pay() starts.
        shadowOf(main).clearNextStartedActivities();
        main.pay("{\"roleId\":\"r9\",\"roleName\":\"Mage\",\"serverId\":\"s2\",\"productId\":\"gem60\","
                + "\"orderID\":\"o5\",\"partnerId\":\"p1\",\"shopId\":\"shop3\",\"price\":\"1.99\"}");
        GooglePayActivity pay = next(main);
        CosumerData data = (CosumerData) pay.getIntent().getSerializableExtra("key_cosumer_data");
        assertEquals("gem60", pay.getIntent().getStringExtra("key_product_data"));
        // The extension joins partnerId, roleId, serverId, shopId and orderID with ';', so p1, r9,
        // s2, shop3 and o5 give p1;r9;s2;shop3;o5.
        assertEquals("p1;r9;s2;shop3;o5", data.getExtension());
        assertEquals("r9", data.getRole_id());
        assertEquals("Mage", data.getRole_name());
        assertEquals("s2", data.getCpsid());
        return pay;
    }

    @Test
    public void gamePayWithStoreUnpaidSendsFailure() throws Exception {
        GooglePayActivity pay = googlePay();
        // 1001 is the request code the Google pay screen is answered on.
        storeAnswers(pay, BillingPurchaseActivity.class, 1001);
        assertTrue(pay.isFinishing());
        assertEquals(pay.getString(R.string.purchase_cancel), ShadowToast.getTextOfLatestToast());
        returnToGame(pay);
        // The game gets "1" when a purchase fails, and the order stays unpaid ("0").
        assertEquals("1", Host.message("onPay"));
        assertEquals("0", order("google").get("paid"));
    }

    @Test
    public void gamePayWithBillingServiceDeadAtBuyClosesPayScreenAndSendsFailure() {
        GooglePayActivity pay = googlePay(new StandInBillingService(RuntimeEnvironment.getApplication()) {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
                    throws RemoteException {
                // Fails the buy request as a dead remote process would; the pay screen is expected
                // to close on its own.
                throw new DeadObjectException();
            }
        });
        Host.waitFor(pay::isFinishing);
        returnToGame(pay);
        assertEquals("1", Host.message("onPay"));
    }

    @Test
    public void gamePayPaidByTestGoesThroughBackendTokenAndVerify() throws Exception {
        GooglePayActivity pay = googlePay();
        // The order is read only after the purchase screen has started, by which point the backend
        // has made it.
        started(BillingPurchaseActivity.class);
        Map<String, String> order = order("google");
        assertEquals("p1;r9;s2;shop3;o5", order.get("extension"));
        // The receipt's developerPayload is the backend order id, which ties the purchase to this
        // order.
        String receipt = receipt(order.get("order_id"));
        shadowOf(pay).callOnActivityResult(1001, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", receipt)
                .putExtra("INAPP_DATA_SIGNATURE", sign("SHA1withRSA", newKey(), receipt)));
        Host.waitFor(pay::isFinishing);
        // The map is read after the pay screen finishes, so this relies on the server updating
        // that same order map.
        assertEquals("1", order.get("paid"));
        returnToGame(pay);
        assertEquals("0,1010", Host.message("onPay"));
    }

    @Test
    public void huaweiPayUnpaidOrWithReceiptNotOfBundledKeyEndsWithoutPurchase() throws Exception {
        IapClient.register("gem60", "60 gems", "$1.99", 1990000, "USD");
        initGame();
        accountLogin(newAccount());
        HuaWeiPayActivity pay = openPay(true);
        storeAnswers(pay, IapPurchaseActivity.class, HuaWeiPayActivity.REQ_CODE_BUY);
        assertTrue(pay.isFinishing());
        assertEquals("user cancel", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order("huawei").get("paid"));

        // The second pay screen gets a receipt signed with a new SHA256withRSA key instead of the
        // store's.
        HuaWeiPayActivity forged = openPay(true);
        started(IapPurchaseActivity.class);
        Map<String, String> order = order("huawei");
        String receipt = receipt(order.get("order_id"));
        shadowOf(forged).callOnActivityResult(HuaWeiPayActivity.REQ_CODE_BUY, Activity.RESULT_OK, new Intent()
                .putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", receipt)
                .putExtra("inAppDataSignature", sign("SHA256withRSA", newKey(), receipt)));
        assertTrue(forged.isFinishing());
        // The store's return code of 0 is accepted, but the signature check fails, so the order
        // stays unpaid.
        assertEquals("Pay successful,sign failed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order.get("paid"));
    }

    @Test
    public void oneStorePayUnpaidOrWithReceiptNotOfStoreKeyEndsWithoutPurchase() throws Exception {
        oneStoreWithKey();
        OneStorePayActivity pay = openPay(false);
        // 2001 is the request code of ONE store's purchase screen.
        storeAnswers(pay, OneStorePurchaseActivity.class, 2001);
        assertTrue(ShadowLog.getLogsForTag("OneStorePayActivity").stream()
                .anyMatch(log -> log.msg.equals("onActivityResult user canceled")));
        assertTrue(pay.isFinishing());
        returnToGame(pay);
        assertEquals("1", Host.message("onPay"));
        assertEquals("0", order("onestore").get("paid"));

        // Signed with a new key, not the one placed in DataStore, so the screen cancels and the
        // order stays unpaid.
        OneStorePayActivity forged = oneStoreReceipt(newKey());
        assertTrue(forged.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(forged).getResultCode());
        assertEquals("0", order("onestore").get("paid"));

        // The backend refuses the order (a session token it does not know): no purchase screen, the game gets "1".
        UnityPlayer.messages.clear();
        DataStore.getInstance().getUserInfo().setToken("expired");
        OneStorePayActivity refused = openPay(false);
        Host.waitFor(refused::isFinishing);
        returnToGame(refused);
        assertEquals("1", Host.message("onPay"));
    }

    @Test
    public void oneStorePayWithReceiptOfStoreKeyIsConsumedVerifiedAndAnswers1012() throws Exception {
        OneStorePayActivity pay = oneStoreReceipt(oneStoreWithKey());
        Host.waitFor(pay::isFinishing);
        // The pay screen's own result code 1012 is what the game then receives after "0,".
        assertEquals(1012, shadowOf(pay).getResultCode());
        assertEquals("1", order("onestore").get("paid"));
        // The game set no price (it opened ONE store pay without pay()): success is still sent.
        returnToGame(pay);
        assertEquals("0,1012", Host.message("onPay"));
    }

    @Test
    public void oneStoreSignedOutAsksStoreLoginCancelEndsLoginResumesPurchase() throws Exception {
        oneStoreWithKey();
        // The signed-in flag is shared static state, so the finally block restores it for the
        // other tests.
        PurchaseClient.setSignedIn(false);
        try {
            OneStorePayActivity pay = openPay(false);
            started(OneStoreLoginActivity.class);
            // 1001 is the request code of the store login screen here; a cancel ends the pay
            // screen and the game gets "1".
            shadowOf(pay).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
            assertTrue(pay.isFinishing());
            returnToGame(pay);
            assertEquals("1", Host.message("onPay"));

            OneStorePayActivity again = openPay(false);
            started(OneStoreLoginActivity.class);
            // After a successful store login, the purchase resumes and opens the purchase screen
            // for gem60.
            shadowOf(again).callOnActivityResult(1001, Activity.RESULT_OK, new Intent());
            assertEquals("gem60", started(OneStorePurchaseActivity.class).getStringExtra("productId"));
        } finally {
            PurchaseClient.setSignedIn(true);
        }
    }

    /** A logged-in game whose ONE store key (DataStore's) is a key made here. */
    private KeyPair oneStoreWithKey() throws Exception {
        PurchaseClient.register("gem60", "60 gems", "1100");
        KeyPair storeKey = newKey();
        // The public key is stored as Base64 of its X.509 encoding, and this happens before
        // initGame and login.
        DataStore.getInstance().setOneStorePublicKey(Base64.getEncoder().encodeToString(storeKey.getPublic().getEncoded()));
        initGame();
        accountLogin(newAccount());
        return storeKey;
    }

    /** Opens ONE store pay and, playing the store, answers its purchase screen with a receipt signed by that key. */
    private OneStorePayActivity oneStoreReceipt(KeyPair key) throws Exception {
        OneStorePayActivity pay = openPay(false);
        started(OneStorePurchaseActivity.class);
        String receipt = receipt(order("onestore").get("order_id"));
        shadowOf(pay).callOnActivityResult(2001, Activity.RESULT_OK, new Intent()
                .putExtra("purchaseData", receipt)
                .putExtra("purchaseSignature", sign("SHA512withRSA", key, receipt)));
        return pay;
    }

    /** Opens the Huawei or ONE store pay screen for product gem60 from the game's activity. */
    private <T extends Activity> T openPay(boolean huawei) {
        // The same role data that pay() yields in googlePay, so every store's order carries the
        // extension p1;r9;s2;shop3;o5.
        CosumerData data = new CosumerData();
        data.setRole_id("r9");
        data.setRole_name("Mage");
        data.setCpsid("s2");
        data.setExtension("p1;r9;s2;shop3;o5");
        shadowOf(main).clearNextStartedActivities();
        if (huawei) {
            main.baseChildApi.sdkhuaweipay(main, "gem60", data);
        } else {
            main.baseChildApi.oneStorePay(main, "gem60", data);
        }
        return next(main);
    }

    /** Waits until a screen of that class is started (dropping the others started before it); its Intent. */
    private static Intent started(Class<? extends Activity> screen) {
        // Uses a one-slot array so the lambda can keep the match across waitFor's repeated polls.
        Intent[] found = {null};
        Host.waitFor(() -> {
            Intent intent;
            // Takes started Intents one by one and drops those of other screens; the loop stops at
            // the first match because found[0] is then set.
            while (found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the stand-in purchase screen the pay screen opened and hands its answer back. */
    private static void storeAnswers(Activity pay, Class<? extends Activity> storeScreen, int requestCode) {
        // setup() runs the store screen's lifecycle, where it sets its result; that result and
        // Intent are handed to the pay screen.
        Activity store = Robolectric.buildActivity(storeScreen, started(storeScreen)).setup().get();
        shadowOf(pay).callOnActivityResult(requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
    }

    private void returnToGame(Activity pay) {
        // 1009 is the request code on which the game's activity takes the pay screen's result and
        // sends onPay.
        shadowOf(main).callOnActivityResult(1009, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    /** The last order the backend made for a store. */
    private static Map<String, String> order(String store) {
        // Keeps the last matching order; null if the backend made none for that store.
        Map<String, String> last = null;
        for (Map<String, String> order : server.orders()) {
            if (store.equals(order.get("store"))) {
                last = order;
            }
        }
        return last;
    }

    /** A receipt for gem60 of that order, in the fields the stores give. */
    private static String receipt(String orderId) throws Exception {
        // Random orderId, purchaseToken and purchaseId make every receipt new; purchaseState 0 and
        // developerPayload are the fields tied to the order.
        return new JSONObject()
                .put("orderId", UUID.randomUUID().toString())
                .put("packageName", RuntimeEnvironment.getApplication().getPackageName())
                .put("productId", "gem60")
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", orderId)
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("purchaseId", UUID.randomUUID().toString())
                .toString();
    }

    private static KeyPair newKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Signs the receipt's UTF-8 bytes with the private key and returns the signature as standard
     * Base64, as the stores' intents carry it.
     */
    private static String sign(String algorithm, KeyPair key, String content) throws Exception {
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(key.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
