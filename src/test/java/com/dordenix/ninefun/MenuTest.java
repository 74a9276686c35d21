/*
 * Tests the account menu: its user id and bind rows, binding Google and Facebook through result
 * intents, the privacy, website and custom-service rows, and the guards that apply before login
 * and before init. A successful bind finishes the menu, so each step reopens it with menu() to
 * read fresh bind states. Custom-service calls are read from the static list
 * ELvaChatServiceSdk.chats, which is cleared before use.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.WebViewActivity;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.sdk.WebSiteActivity;
import com.facebook.login.FacebookLoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account menu that the float button opens. */
public class MenuTest extends SdkTestBase {
    /** Clicks a bind or sign-in row and answers the sign-in screen it starts with a stand-in account (null = cancel). */
    private static void signIn(Activity menu, String row, Class<?> screen, String id) {
        // Clicks the row, checks that the given screen was started, and answers it. A null id
        // gives RESULT_CANCELED with no data. Any other id gives RESULT_OK with name "N " plus the
        // id, and an email and token built from it.
        click(menu, row);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Intent data = id == null ? null : new Intent().putExtra("id", id).putExtra("name", "N " + id)
                .putExtra("email", id + "@mail.test").putExtra("token", "tok-" + id);
        shadowOf(menu).receiveResult(intent, id == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    @Test
    public void menuShowsAccountAndBindStatesThenBindsGoogleAndFacebook() {
        initGame();
        String[] account = newAccount();
        accountLogin(account);
        MenuActivity menu = menu();
        // Right after account login, only the platform row reads BOUND. The user id row shows the
        // account's first element.
        assertEquals(account[0], text(menu, "tv_user_id"));
        assertEquals(BOUND, text(menu, "tv_platform_bind"));
        assertEquals(NOT_BOUND, text(menu, "tv_google_bind"));
        assertEquals(NOT_BOUND, text(menu, "tv_facebook_bind"));
        assertEquals(NOT_BOUND, text(menu, "tv_mail_bind"));

        // The bind ids are built from the account id, for example "g" plus the id, so they differ
        // on each run. Each successful bind finishes the menu.
        signIn(menu, "tv_google_bind", GoogleSignInActivity.class, "g" + account[0]);
        Host.waitFor(menu::isFinishing);
        menu = menu();
        signIn(menu, "tv_facebook_bind", FacebookLoginActivity.class, "f" + account[0]);
        Host.waitFor(menu::isFinishing);

        menu = menu();
        assertEquals(BOUND, text(menu, "tv_google_bind"));
        assertEquals(BOUND, text(menu, "tv_facebook_bind"));
        // Clicking rows that are already bound starts nothing, as the empty started-activity queue
        // shows.
        click(menu, "tv_google_bind");
        click(menu, "tv_facebook_bind");
        assertNull("bound rows start no sign-in", shadowOf(menu).getNextStartedActivity());

        // After logout, signing in with the same Facebook id must reach the user saved before
        // logout. onLogin then starts with "0," and that user id.
        String userId = DataStore.getInstance().getUserInfo().getId();
        logoutGame();
        signIn(openChooser(), "view_facebook_login", FacebookLoginActivity.class, "f" + account[0]);
        Host.waitFor(() -> Host.message("onLogin") != null);
        assertTrue("the bound Facebook account signs in to its user", Host.message("onLogin").startsWith("0," + userId + ","));
    }

    @Test
    public void googleBindCancelledOrTakenKeepsMenuOpen() {
        initGame();
        String[] first = newAccount();
        accountLogin(first);
        MenuActivity firstMenu = menu();
        // The first account binds a Google id that the second account later tries to bind.
        signIn(firstMenu, "tv_google_bind", GoogleSignInActivity.class, "shared" + first[0]);
        Host.waitFor(firstMenu::isFinishing);
        logoutGame();
        accountLogin(newAccount());

        MenuActivity menu = menu();
        // A cancelled sign-in toasts google_service_null, and the menu stays in place for the next
        // attempt.
        signIn(menu, "tv_google_bind", GoogleSignInActivity.class, null);
        assertEquals(main.getString(R.string.google_service_null), ShadowToast.getTextOfLatestToast());
        // Binding the id the first account already holds is refused with a toast. The menu stays
        // open, and a freshly opened menu still shows Google as not bound.
        signIn(menu, "tv_google_bind", GoogleSignInActivity.class, "shared" + first[0]);
        Host.waitFor(() -> "this account is already bound".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(menu.isFinishing());
        assertEquals(NOT_BOUND, text(menu(), "tv_google_bind"));
    }

    @Test
    public void privacyWebsiteAndCustomServiceOpenForTheUser() {
        initGame();
        accountLogin(newAccount());
        ELvaChatServiceSdk.chats.clear();
        MenuActivity menu = menu();
        // Both pages are expected under the test server's base URL plus pages/, and the privacy
        // page carries language=en_US.
        String pages = server.getBaseUrl() + "pages/";

        click(menu, "tv_privace_protocol");
        Intent privacy = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(pages + "privacy?language=en_US", privacy.getStringExtra("url"));

        // One chat is recorded, with the user's name and id as its first two fields.
        click(menu, "ll_custom_service");
        assertEquals(1, ELvaChatServiceSdk.chats.size());
        assertEquals(DataStore.getInstance().getUserInfo().getName(), ELvaChatServiceSdk.chats.get(0)[0]);
        assertEquals(DataStore.getInstance().getUserInfo().getId(), ELvaChatServiceSdk.chats.get(0)[1]);

        click(menu, "website_rl");
        Intent website = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebSiteActivity.class.getName(), website.getComponent().getClassName());
        assertEquals(pages + "website", website.getStringExtra("url"));
        // The menu is asserted to be finishing only after the website row.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void customServiceBeforeLoginAsksForLogin() {
        initGame();
        ELvaChatServiceSdk.chats.clear();
        // Built directly instead of through menu(), with no account logged in.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, "ll_custom_service");
        assertEquals(main.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        assertTrue(ELvaChatServiceSdk.chats.isEmpty());
    }

    @Test
    public void menuBeforeInitOnlyAsksForActivation() {
        // Without initGame, even the close button only toasts please_active_first, and the menu
        // stays open.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, "iv_close");
        assertEquals(main.getString(R.string.please_active_first), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
    }
}
