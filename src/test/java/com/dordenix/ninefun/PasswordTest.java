/*
 * Drives the forgotten-password path from the account login screen, through the find-password
 * screen, to the reset screen that takes the mailed code. mailCode leaves the login screen in a
 * field so a test can sign in there after the reset screen closes. One test resets with the code
 * the server mailed and signs in with the new password. The other sends a code that differs from
 * the mailed one and expects a refusal toast, an open reset screen and an unchanged mailed code.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.common.lib.sdk.ResetpasswordsActivity;
import com.common.lib.sdk.SDKLoginActivity;
import com.common.lib.sdk.SdkFindPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 12: forgotten password, from the account login screen through the mailed code. */
public class PasswordTest extends SdkTestBase {

    /**
     * Set by mailCode and reused after the reset screen finishes, so the new password is typed
     * into the same login screen.
     */
    private SDKLoginActivity login;

    /** From the account login screen to the reset screen, with the code mailed for the account. */
    private ResetpasswordsActivity mailCode(String name) {
        login = openLoginScreen();
        click(login, "tv_forgot_psd");
        SdkFindPasswordActivity find = next(login);
        type(find, "findpsw_et_username", name);
        type(find, "findpsw_et_mailbox", name + "@mail.test");
        click(find, "sdk_findpsw_notarize");
        // next() reads the Intent the find screen started and fails on null, so this waits until
        // the confirm click has started the reset screen.
        Host.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        return next(find);
    }

    private static void reset(ResetpasswordsActivity reset, String code, String password) {
        type(reset, "resetpsw_verification_code", code);
        type(reset, "ed_resetnedpsw", password);
        type(reset, "ed_confirmpsw", password);
        click(reset, "confirm_button");
    }

    @Test
    public void mailedCodeResetsPasswordAndNewPasswordLogsIn() {
        initGame();
        String[] account = newAccount();
        ResetpasswordsActivity reset = mailCode(account[0]);
        reset(reset, server.lastMailCode(account[0]), "newpass1");
        // The reset screen finishing is the sign that the new password was taken; only then is the
        // kept login screen used.
        Host.waitFor(reset::isFinishing);

        type(login, "et_user_name", account[0]);
        type(login, "et_user_psd", "newpass1");
        click(login, "tv_login");
        Host.waitFor(() -> Host.message("onLogin") != null);
        assertTrue(Host.message("onLogin").startsWith("0,"));
    }

    @Test
    public void wrongCodeIsRefused() {
        initGame();
        String[] account = newAccount();
        ResetpasswordsActivity reset = mailCode(account[0]);
        String code = server.lastMailCode(account[0]);
        // Picks a code that cannot match the mailed one: a mailed 000000 gets 111111, any other
        // code gets 000000.
        reset(reset, code.equals("000000") ? "111111" : "000000", "newpass1");
        Host.waitFor(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        // The failed attempt must not make the server mail a new code.
        assertEquals(code, server.lastMailCode(account[0]));
    }
}
