/*
 * Tests binding from the account menu: an email confirmed through a mailed code, and a name and
 * password attached to a user who signed in with Google. googleLogin drives the chooser by handing
 * its Google sign-in activity a result carrying an id, a name and a token. sendCode walks from the
 * menu's mail row to the send screen and on to the verify screen. Several tests reuse both
 * helpers. A bind counts as done when the menu row reads BOUND. A refusal counts as handled when
 * the server's toast shows, the saved token is unchanged and the row still reads NOT_BOUND.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.R;
import com.common.lib.sdk.FinishEmaliFindActivity;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.sdk.SDKBindPlatformActivity;
import com.common.lib.sdk.SDKOtherLoginActivity;
import com.common.lib.sdk.SDKVerifyEmaliCodeActivity;
import com.common.lib.sdk.SendEmailCodeActivity;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Binding an email or a platform account to the signed-in user, from the account menu. */
public class BindTest extends SdkTestBase {
    /** login() through the chooser's Google button, the stand-in signing in with that account. */
    private void googleLogin(String id) {
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_google_login");
        // The Google button starts a sign-in activity; its intent is kept so a result can be
        // delivered back to the chooser.
        Intent signIn = shadowOf(chooser).getNextStartedActivity();
        // RESULT_OK with id, name and token extras lets the chooser go on as after a real sign-in;
        // name and token are built from the id, so each test gets its own values.
        shadowOf(chooser).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", id)
                .putExtra("name", "G " + id).putExtra("token", "tok-" + id));
        // The chooser closing marks the end of the Google login.
        Host.waitFor(chooser::isFinishing);
    }

    /** From the menu's mail row to the code screen, the server having mailed the code to `email`. */
    private SDKVerifyEmaliCodeActivity sendCode(String email) {
        MenuActivity menu = menu();
        click(menu, "tv_mail_bind");
        SendEmailCodeActivity send = next(menu);
        type(send, "et_send_email", email);
        click(send, "btn_send_email");
        // Sending is asynchronous. peek leaves the started intent queued, so next(send) can still
        // take it on the following line.
        Host.waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
        return next(send);
    }

    @Test
    public void mailedCodeBindsEmailAndMenuShowsItBound() {
        initGame();
        accountLogin(newAccount());
        // Six characters of a random UUID give each run its own address, so lastMailCode finds the
        // code sent in this run.
        String email = "m" + UUID.randomUUID().toString().substring(0, 6) + "@mail.test";
        SDKVerifyEmaliCodeActivity verify = sendCode(email);
        // The verify screen shows the address the code was sent to.
        assertEquals(email, text(verify, "text_verifyemailcode"));
        // The right code is read from the server's record of the last mail to that address, not
        // from the screen.
        type(verify, "et_verifyemailcode", server.lastMailCode(email));
        click(verify, "verifyemailcode_btn");
        Host.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        FinishEmaliFindActivity finish = next(verify);
        // The finish message ends with a newline and then the bound address.
        assertTrue(text(finish, "finish_emali_text").endsWith("\n" + email));

        // The menu is opened again and read, so its row shows the state after the bind.
        MenuActivity menu = menu();
        assertEquals(BOUND, text(menu, "tv_mail_bind"));
        click(menu, "tv_mail_bind");
        assertNull("a bound email opens nothing", shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void emailBindRefusesEmptyAddressAndWrongCode() {
        initGame();
        accountLogin(newAccount());
        MenuActivity menu = menu();
        click(menu, "tv_mail_bind");
        SendEmailCodeActivity send = next(menu);
        // With the address field empty, the screen refuses locally and starts no activity.
        click(send, "btn_send_email");
        assertEquals(main.getString(R.string.email_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(send).peekNextStartedActivity());

        String email = "w" + UUID.randomUUID().toString().substring(0, 6) + "@mail.test";
        SDKVerifyEmaliCodeActivity verify = sendCode(email);
        String code = server.lastMailCode(email);
        // Any six-digit code other than the mailed one will do: 000000, or 111111 if the mailed
        // code happens to be 000000.
        type(verify, "et_verifyemailcode", code.equals("000000") ? "111111" : "000000");
        click(verify, "verifyemailcode_btn");
        // A wrong code closes the verify screen rather than letting the user retry there.
        Host.waitFor(verify::isFinishing);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).peekNextStartedActivity());
        // After the failed code, a freshly opened menu still shows the email as not bound.
        assertEquals(NOT_BOUND, text(menu(), "tv_mail_bind"));
    }

    @Test
    public void emailVerifyBeforeAnyLoginSendsTheCode() {
        initGame();
        // Called straight after init with no login at all, emailVerify opens the send screen on
        // top of main.
        main.baseChildApi.emailVerify(main);
        SendEmailCodeActivity send = next(main);
        String email = "b" + UUID.randomUUID().toString().substring(0, 6) + "@mail.test";
        type(send, "et_send_email", email);
        click(send, "btn_send_email");
        Host.waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
        assertEquals(email, text(next(send), "text_verifyemailcode"));
    }

    @Test
    public void platformBindGivesGoogleUserAnAccountAndKeepsToken() {
        initGame();
        // Eight characters of a UUID give a Google id that is new to the server on every run.
        String id = UUID.randomUUID().toString().substring(0, 8);
        googleLogin(id);
        MenuActivity menu = menu();
        // The login-type icon in the menu was created from the login_type_google drawable.
        assertEquals(ResourceUtil.getDrawableId(menu, "login_type_google"),
                shadowOf(((ImageView) view(menu, "iv_login_type")).getDrawable()).getCreatedFromResId());
        // A Google user sees only the generic platform row; the Google and Facebook rows stay
        // hidden.
        assertEquals(View.VISIBLE, view(menu, "ll_platform_bind").getVisibility());
        assertEquals(View.GONE, view(menu, "ll_google_bind").getVisibility());
        assertEquals(View.GONE, view(menu, "ll_facebook_bind").getVisibility());
        assertEquals(NOT_BOUND, text(menu, "tv_platform_bind"));

        click(menu, "tv_platform_bind");
        SDKBindPlatformActivity bind = next(menu);
        assertNull("one bind screen", shadowOf(menu).getNextStartedActivity());
        String name = "p" + id;
        type(bind, "et_user_name", name);
        type(bind, "et_user_psd", "secret" + id);
        click(bind, "tv_bind_platform");
        Host.waitFor(bind::isFinishing);
        // After the bind, a token is saved and it is not empty.
        assertNotEquals("", SharedPreferenceUtil.getPreference(main, "token", ""));
        assertEquals(BOUND, text(menu(), "tv_platform_bind"));

        // Once bound, the name and password work as an ordinary account login after logout.
        logoutGame();
        accountLogin(new String[]{name, "secret" + id});
        assertTrue(Host.message("onLogin").startsWith("0,"));
    }

    @Test
    public void platformBindRefusesShortNameAndTakenName() {
        initGame();
        // Registers a real account whose name is later offered again as the taken one.
        String[] taken = newAccount();
        googleLogin(UUID.randomUUID().toString().substring(0, 8));
        String token = (String) SharedPreferenceUtil.getPreference(main, "token", "");
        MenuActivity menu = menu();
        click(menu, "tv_platform_bind");
        SDKBindPlatformActivity bind = next(menu);
        // "abc" is three characters, below six, so it is refused on the screen with the login
        // screen's message and the screen stays open.
        type(bind, "et_user_name", "abc");
        type(bind, "et_user_psd", "secret1");
        click(bind, "tv_bind_platform");
        assertEquals(main.getString(R.string.login_account_less6), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());

        // Only the name changes; the password typed before is still in its field.
        type(bind, "et_user_name", taken[0]);
        click(bind, "tv_bind_platform");
        // The server refuses the taken name, and the bind screen still finishes.
        Host.waitFor(bind::isFinishing);
        assertEquals("this account name is taken", ShadowToast.getTextOfLatestToast());
        // The token saved at Google login is left unchanged by the failed bind.
        assertEquals(token, SharedPreferenceUtil.getPreference(main, "token", ""));
        assertEquals(NOT_BOUND, text(menu(), "tv_platform_bind"));
    }
}
