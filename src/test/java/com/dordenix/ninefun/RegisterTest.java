/*
 * Tests the register screen, which is reached from the chooser through the account login screen's
 * register link. fill types the name and both passwords and checks the protocol box each time it
 * is called. One test registers a random new name and expects onLogin with the new user id and
 * name. The other expects a refusal toast for mismatched passwords, for an unchecked protocol box
 * and for a name already taken on the server; in that last case no login happens and the screen
 * stays open.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.sdk.SDKLoginActivity;
import com.common.lib.sdk.SDKOtherLoginActivity;
import com.common.lib.sdk.SDKRegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Job 11: the register screen (SDKRegisterActivity), reached from the account login screen. */
public class RegisterTest extends SdkTestBase {

    /** login() through the chooser and the account screen's register link; waits for the captcha. */
    private SDKRegisterActivity openRegister() {
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_account_login");
        SDKLoginActivity login = next(chooser);
        click(login, "ll_register");
        // The register screen started from the login screen is taken through the chooser's shadow.
        SDKRegisterActivity register = next(chooser);
        // The captcha image arrives later, and the screen is returned only once it is drawn.
        Host.waitFor(() -> ((ImageView) view(register, "iv_identify_code")).getDrawable() != null);
        return register;
    }

    private static void fill(SDKRegisterActivity register, String name, String password, String password2) {
        type(register, "et_user_name", name);
        type(register, "et_user_psd", password);
        type(register, "et_user_psd2", password2);
        ((CheckBox) view(register, "cb_protocol")).setChecked(true);
    }

    @Test
    public void newNameRegistersAndLogsIn() {
        initGame();
        SDKRegisterActivity register = openRegister();
        // Uses "n" plus eight random characters so every run registers a name the server has not
        // seen.
        String name = "n" + UUID.randomUUID().toString().substring(0, 8);
        fill(register, name, "secret1", "secret1");
        click(register, "tv_register");
        Host.waitFor(() -> Host.message("onLogin") != null);
        assertTrue(Host.message("onLogin").startsWith("0," + DataStore.getInstance().getUserInfo().getId() + ","));
        assertEquals(name, DataStore.getInstance().getUserInfo().getName());
        Host.waitFor(register::isFinishing);
    }

    @Test
    public void registerRefusesDifferentPasswordsAndTakenName() {
        initGame();
        String[] taken = newAccount();
        SDKRegisterActivity register = openRegister();
        fill(register, "n" + UUID.randomUUID().toString().substring(0, 8), "secret1", "secret2");
        click(register, "tv_register");
        assertEquals(register.getString(R.string.login_psd_not_equals), ShadowToast.getTextOfLatestToast());

        // fill checks the box again, so it must be unchecked after fill for the protocol refusal
        // to show.
        fill(register, "n" + UUID.randomUUID().toString().substring(0, 8), "secret1", "secret1");
        ((CheckBox) view(register, "cb_protocol")).setChecked(false);
        click(register, "tv_register");
        assertEquals(register.getString(R.string.login_protocol_not_agree), ShadowToast.getTextOfLatestToast());

        fill(register, taken[0], "secret1", "secret1");
        click(register, "tv_register");
        // A taken name is refused by the server, so the test waits for that toast instead of
        // reading it at once.
        Host.waitFor(() -> "this account name is taken".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.message("onLogin"));
        assertFalse(register.isFinishing());
    }
}
