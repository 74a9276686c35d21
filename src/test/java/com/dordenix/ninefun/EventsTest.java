/*
 * Checks what BaseChildApi's submit methods send to AppsFlyer and the Facebook logger. Each
 * tracker's events are read back from a static events list on AppsFlyerLib or AppEventsLogger.
 * Each entry is an array of the event name followed by its values. af and fb assert that exactly
 * one event was recorded and return its payload, so clearEvents has to run before every
 * submission. The role fixture gives role id r42, name Mage and server s3, which both trackers
 * must carry under role_id, role_name and cp_sid.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.sdk.GameAction;
import com.common.lib.utils.DeviceUtil;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The game's events through BaseChildApi, as AppsFlyer and the Facebook logger receive them. */
public class EventsTest extends SdkTestBase {

    /**
     * Known values, so every event's role fields can be compared with literals.
     */
    private static CosumerData role() {
        CosumerData data = new CosumerData();
        data.setCpsid("s3");
        data.setRole_id("r42");
        data.setRole_name("Mage");
        return data;
    }

    /** The only AppsFlyer event so far, checked for its name; its values. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> af(String name) {
        // Exactly one event; a second one would mean a duplicate send or a clearEvents call that
        // did not run.
        assertEquals(1, AppsFlyerLib.events.size());
        assertEquals(name, AppsFlyerLib.events.get(0)[0]);
        return (Map<String, Object>) AppsFlyerLib.events.get(0)[1];
    }

    /** The only Facebook event so far, checked for its name; its parameters. */
    private static Bundle fb(String name) {
        assertEquals(1, AppEventsLogger.events.size());
        assertEquals(name, AppEventsLogger.events.get(0)[0]);
        return (Bundle) AppEventsLogger.events.get(0)[1];
    }

    private static void clearEvents() {
        AppsFlyerLib.events.clear();
        AppEventsLogger.events.clear();
    }

    @Test
    public void appsFlyerCustomerIdIsThisInstallsId() {
        // The AppsFlyerLib log tag must hold a line showing the customer user id set to this
        // device's GUID.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream()
                .anyMatch(log -> log.msg.equals("customer user id " + DeviceUtil.getGUID(main))));
    }

    @Test
    public void eachGameActionReachesTrackersWithTheRole() {
        // action, AppsFlyer event (null: none), Facebook event
        Object[][] expected = {
                {GameAction.CREATE_ROLE, "af_create_role", "Create_role"},
                {GameAction.ENTER_SERVER, "enterServer", "enterServer"},
                {GameAction.TUTORIAL_COMPLETION, AFInAppEventType.TUTORIAL_COMPLETION,
                        AppEventsConstants.EVENT_NAME_TUTORIAL_COMPLETION},
                {GameAction.EVENT_2_DAYS_LOGIN, null, "2_days_login"},
                {GameAction.EVENT_3_DAYS_LOGIN, null, "3_days_login"},
                {GameAction.EVENT_7_DAYS_LOGIN, null, "7_days_login"},
                {GameAction.EVENT_15_DAYS_LOGIN, null, "15_days_login"},
                {GameAction.EVENT_30_DAYS_LOGIN, null, "30_days_login"},
        };
        // The table must cover every GameAction, so a new action without a row fails here.
        assertEquals(GameAction.values().length, expected.length);
        for (Object[] e : expected) {
            clearEvents();
            main.baseChildApi.submitUserInfo(main, (GameAction) e[0], role());
            // A null AppsFlyer name means the action must send nothing to AppsFlyer; the assertion
            // message names the action.
            if (e[1] == null) {
                assertEquals(String.valueOf(e[0]), 0, AppsFlyerLib.events.size());
            } else {
                Map<String, Object> values = af((String) e[1]);
                assertEquals("r42", values.get("role_id"));
                assertEquals("Mage", values.get("role_name"));
                assertEquals("s3", values.get("cp_sid"));
            }
            // Every action, including those AppsFlyer skips, reaches Facebook with the same role
            // fields.
            Bundle params = fb((String) e[2]);
            assertEquals("r42", params.getString("role_id"));
            assertEquals("Mage", params.getString("role_name"));
            assertEquals("s3", params.getString("cp_sid"));
        }
    }

    @Test
    public void levelAndPayReachTrackersWithRoleAndProduct() {
        clearEvents();
        main.baseChildApi.submitUserLevel(main, role(), 12);
        Map<String, Object> level = af(AFInAppEventType.LEVEL_ACHIEVED);
        // AppsFlyer receives the level as the integer 12, while Facebook receives it as the string
        // "12" under fb_level.
        assertEquals(12, level.get(AFInAppEventParameterName.LEVEL));
        assertEquals("r42", level.get("role_id"));
        Bundle fbLevel = fb(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL);
        assertEquals("12", fbLevel.getString("fb_level"));
        assertEquals("Mage", fbLevel.getString("role_name"));

        clearEvents();
        ProductData product = new ProductData();
        product.setId("gems_60");
        product.setPrice_amount("30");
        product.setPrice_currency_code("TWD");
        main.baseChildApi.submitPayInfo(main, product);
        Map<String, Object> pay = af(AFInAppEventType.PURCHASE);
        // The purchase carries the product id, currency and price under AppsFlyer's standard
        // parameter names, with content type inapp.
        assertEquals("inapp", pay.get(AFInAppEventParameterName.CONTENT_TYPE));
        assertEquals("gems_60", pay.get(AFInAppEventParameterName.CONTENT_ID));
        assertEquals("TWD", pay.get(AFInAppEventParameterName.CURRENCY));
        // Revenue comes back as the string "30" set on the product.
        assertEquals("30", pay.get(AFInAppEventParameterName.REVENUE));
        Bundle fbPay = fb(AppEventsConstants.EVENT_NAME_PURCHASED);
        assertEquals("gems_60", fbPay.getString("content_id"));
        // Facebook receives the price parsed to the double 30.0 as _valueToSum; the delta of 0
        // requires an exact match.
        assertEquals(30.0, fbPay.getDouble("_valueToSum"), 0);
        assertEquals("TWD", fbPay.getString("fb_currency"));
    }
}
