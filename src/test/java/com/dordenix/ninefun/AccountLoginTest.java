/*
 * Covers the account login screen from both sides: a good login with remember checked, then the
 * saved account coming back in the drop-down, and the inputs the screen or the server refuses. In
 * the first test the account is typed, saved, logged out, picked from the list and finally deleted
 * from it, so each step relies on the one before. newAccount's first element always goes into the
 * user name field and its second into the password field. Results from the SDK arrive as Host
 * messages, and each one is awaited before it is read.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.sdk.AnnouncementActivity;
import com.common.lib.sdk.SDKLoginActivity;
import com.common.lib.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the account login screen (SDKLoginActivity) opened from the login chooser. */
public class AccountLoginTest extends SdkTestBase {

    @Test
    public void loginRemembersAccountInDropDownAndOpensAnnouncement() {
        initGame();
        String[] account = newAccount();
        SDKLoginActivity login = openLoginScreen();
        type(login, "et_user_name", account[0]);
        type(login, "et_user_psd", account[1]);
        ((CheckBox) view(login, "cb_remember_psd")).setChecked(true);
        click(login, "tv_login");
        // Login finishes asynchronously, so the onLogin message is awaited before anything is
        // asserted.
        Host.waitFor(() -> Host.message("onLogin") != null);
        // A good login reports status 0, then the user id that DataStore now holds, separated by
        // commas.
        assertTrue(Host.message("onLogin").startsWith("0," + DataStore.getInstance().getUserInfo().getId() + ","));
        assertEquals(AnnouncementActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Logout is awaited to its 0 status before the screen is opened again, so the drop-down is
        // read with no session open.
        main.logout();
        Host.waitFor(() -> "0".equals(Host.message("onLogout")));
        login = openLoginScreen();
        // Both fields are emptied first, so the values checked after the pick can only have come
        // from the drop-down.
        type(login, "et_user_name", "");
        type(login, "et_user_psd", "");
        click(login, "iv_login_name_list");
        // The drop-down is a PopupWindow, and the application shadow returns the one shown most
        // recently.
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dropDown.isShowing());
        ListView list = (ListView) dropDown.getContentView();
        // One row only: the single account that was logged in with remember checked.
        assertEquals(1, list.getAdapter().getCount());
        // Picking row 0 fills in the password as well as the name, since remember was checked at
        // login.
        list.performItemClick(null, 0, 0);
        assertEquals(account[0], text(login, "et_user_name"));
        assertEquals(account[1], text(login, "et_user_psd"));

        // A row view is built fresh from the adapter; its second child is the control that deletes
        // the entry.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(1).performClick();
        // Deleting the only entry leaves the list saved under selectphone empty and clears both
        // fields on screen.
        assertTrue(SharedPreferenceUtil.getSelectBean(login, "selectphone").isEmpty());
        assertEquals("", text(login, "et_user_name"));
        assertEquals("", text(login, "et_user_psd"));
    }

    @Test
    public void loginRefusesEmptyShortAndWrongCredentials() {
        initGame();
        String[] account = newAccount();
        SDKLoginActivity login = openLoginScreen();
        // Each row holds a name, a password and the expected toast; "abcde" and "12345" are five
        // characters, one short of the six-character minimum.
        String[][] refused = {
                {"", account[1], login.getString(R.string.login_account_null)},
                {account[0], "", login.getString(R.string.login_psd_null)},
                {"abcde", account[1], login.getString(R.string.login_account_less6)},
                {account[0], "12345", login.getString(R.string.login_psd_less6)},
        };
        for (String[] each : refused) {
            type(login, "et_user_name", each[0]);
            type(login, "et_user_psd", each[1]);
            click(login, "tv_login");
            // The toast is read straight after the click with no wait, so these refusals must come
            // from the screen before any request.
            assertEquals(each[2], ShadowToast.getTextOfLatestToast());
        }

        type(login, "et_user_name", account[0]);
        // One extra character passes every local check, so only the server can refuse it; that is
        // why this toast is awaited.
        type(login, "et_user_psd", account[1] + "x");
        click(login, "tv_login");
        Host.waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login sends no onLogin callback and leaves the screen open for another try.
        assertNull(Host.message("onLogin"));
        assertFalse(login.isFinishing());
    }
}
