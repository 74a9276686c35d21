/*
 * Drives the login chooser that login() opens through each sign-in it offers and answers the
 * sign-in screens with result intents. It then checks onLogin, the DataStore login state, toasts
 * and any loading dialog left showing. Most screens are answered with receiveResult on the
 * activity started for result. The Naver screen is instead built from its start intent and
 * finished. Failures are set up through static switches (FirebaseAuth.refusal,
 * OAuthLogin.profileUnreachable), which are reset in finally blocks so later tests are unaffected,
 * or through a local HTTP server that answers with HTML.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.sdk.SDKOtherLoginActivity;
import com.facebook.login.FacebookLoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.huawei.hms.support.hwid.HuaweiIdSignInActivity;
import com.nhn.android.naverlogin.NaverLoginActivity;
import com.nhn.android.naverlogin.OAuthLogin;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The login chooser that login() opens, and the sign-ins it starts (job 8). */
public class LoginChooserTest extends SdkTestBase {

    /** The account a user picks on a sign-in screen: extras id, name, email, token. */
    private static Intent account(String name) {
        // The id is the first 8 characters of a random UUID, so each call yields a fresh account.
        // The email and token are derived from that id.
        String id = UUID.randomUUID().toString().substring(0, 8);
        return new Intent().putExtra("id", id).putExtra("name", name)
                .putExtra("email", id + "@example.com").putExtra("token", "t" + id);
    }

    /** Plays the user on the sign-in screen the chooser started for result. */
    private static void answer(Activity chooser, Class<?> screen, int resultCode, Intent data) {
        // Takes the next activity started for result, checks that it is the expected screen, and
        // hands the result back to the chooser.
        Intent started = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        shadowOf(chooser).receiveResult(started, resultCode, data);
    }

    /** Plays the user on the Naver screen: a null account finishes it without a result. */
    private static void answerNaver(Activity chooser, Intent account) {
        // The Naver screen is built from the intent the chooser started and taken through setup.
        // With a null account it finishes with no result set.
        NaverLoginActivity naver = (NaverLoginActivity) Robolectric.buildActivity(NaverLoginActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        if (account != null) {
            naver.setLoginResult(Activity.RESULT_OK, account);
        }
        naver.finish();
    }

    /**
     * Waits for onLogin, then checks code 0 and that the id and token fields equal DataStore's
     * user info. A null name skips the name check.
     */
    private void assertGameLoggedInAs(String name) {
        Host.waitFor(() -> Host.message("onLogin") != null);
        String[] parts = Host.message("onLogin").split(",");
        assertEquals("0", parts[0]);
        assertEquals(DataStore.getInstance().getUserInfo().getId(), parts[1]);
        assertEquals(DataStore.getInstance().getUserInfo().getToken(), parts[2]);
        if (name != null) {
            assertEquals(name, DataStore.getInstance().getUserInfo().getName());
        }
    }

    /** Runs the looper for half a second, so anything sent to the server would have answered. */
    private static void settle() {
        // Polls until half a second of wall time has passed, while waitFor keeps stepping the
        // looper by 100 ms.
        long end = System.currentTimeMillis() + 500;
        Host.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Whether a loading view still covers the screen. */
    private static boolean loadingShown() {
        // True if any dialog Robolectric recorded as shown is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    @Test
    public void channelRowsFollowShowLoginChannel() {
        initGame();
        // show_login_channel -> {google visible, huawei visible}
        String[][] cases = {{"", "true", "false"}, {"1", "true", "false"}, {"2", "false", "true"}, {"3", "true", "true"}};
        // An empty value or "1" shows only Google, "2" shows only Huawei, and "3" shows both.
        // Facebook and Naver are visible in every case. The case value is the assert message, so a
        // failure names its setting.
        for (String[] c : cases) {
            DataStore.getInstance().getUrlData().setShow_login_channel(c[0]);
            SDKOtherLoginActivity chooser = openChooser();
            assertEquals(c[0], Boolean.parseBoolean(c[1]), view(chooser, "view_google_login").getVisibility() == View.VISIBLE);
            assertEquals(c[0], Boolean.parseBoolean(c[2]), view(chooser, "view_huawei_login").getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, view(chooser, "view_facebook_login").getVisibility());
            assertEquals(View.VISIBLE, view(chooser, "view_naver_login").getVisibility());
        }
    }

    @Test
    public void googleSignInReachesAppLoginAndGame() {
        initGame();
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_google_login");
        answer(chooser, GoogleSignInActivity.class, Activity.RESULT_OK, account("Gina Google"));
        assertGameLoggedInAs("Gina Google");
    }

    @Test
    public void googleSignInThatFirebaseRefusesTellsGameLoginFailed() {
        initGame();
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_google_login");
        // Set after the click but before the answer, so only the Firebase step fails. The finally
        // block clears it for other tests.
        FirebaseAuth.refusal = new Exception("Firebase unreachable");
        try {
            answer(chooser, GoogleSignInActivity.class, Activity.RESULT_OK, account("Gina Google"));
            Host.waitFor(() -> Host.message("onLogin") != null);
        } finally {
            FirebaseAuth.refusal = null;
        }
        // A refused login reports "1", toasts the exception's message and leaves the user logged
        // out.
        assertEquals("1", Host.message("onLogin"));
        assertEquals("Firebase unreachable", ShadowToast.getTextOfLatestToast());
        assertFalse(DataStore.getInstance().isLogin());
    }

    @Test
    public void facebookSignInReachesAppLoginAndGame() {
        initGame();
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_facebook_login");
        answer(chooser, FacebookLoginActivity.class, Activity.RESULT_OK, account("Fay Facebook"));
        assertGameLoggedInAs("Fay Facebook");
    }

    @Test
    public void naverSignInReachesAppLoginAndGame() {
        initGame();
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_naver_login");
        answerNaver(chooser, account("Nam Naver"));
        assertGameLoggedInAs("Nam Naver");
    }

    @Test
    public void huaweiSignInReachesAppLoginAndGame() {
        initGame();
        // Setting "2" makes the Huawei row visible, which the click needs. Passing null to
        // assertGameLoggedInAs checks only the code, id and token.
        DataStore.getInstance().getUrlData().setShow_login_channel("2");
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_huawei_login");
        answer(chooser, HuaweiIdSignInActivity.class, Activity.RESULT_OK, account("Hua Huawei"));
        assertGameLoggedInAs(null);
    }

    @Test
    public void cancelledSignInsDoNotLogIn() {
        initGame();
        DataStore.getInstance().getUrlData().setShow_login_channel("3");
        SDKOtherLoginActivity chooser = openChooser();

        // All four channels are cancelled in turn on the same chooser. Google, Facebook and Naver
        // each leave their own toast, and the Huawei cancel is judged only by the final state.
        click(chooser, "view_google_login");
        answer(chooser, GoogleSignInActivity.class, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.google_service_null), ShadowToast.getTextOfLatestToast());

        click(chooser, "view_facebook_login");
        answer(chooser, FacebookLoginActivity.class, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.account_login_cancel), ShadowToast.getTextOfLatestToast());

        click(chooser, "view_naver_login");
        answerNaver(chooser, null);
        assertEquals(main.getString(R.string.account_login_failure), ShadowToast.getTextOfLatestToast());

        click(chooser, "view_huawei_login");
        answer(chooser, HuaweiIdSignInActivity.class, Activity.RESULT_CANCELED, null);

        // settle gives any stray request time to answer before the checks that nothing logged in,
        // the chooser stayed open and no loading dialog remains.
        settle();
        assertNull(Host.message("onLogin"));
        assertFalse(DataStore.getInstance().isLogin());
        assertFalse(chooser.isFinishing());
        assertFalse("no loading view is left over the chooser", loadingShown());
    }

    @Test
    public void naverProfileFailureStopsLoadingAndSaysSo() {
        initGame();
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_naver_login");
        // Set after the click so the Naver screen still opens. Only the profile fetch then fails.
        OAuthLogin.profileUnreachable = true;
        try {
            answerNaver(chooser, account("Nam Naver"));
            settle();
        } finally {
            OAuthLogin.profileUnreachable = false;
        }
        assertEquals(main.getString(R.string.account_login_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShown());
        assertNull(Host.message("onLogin"));
    }

    @Test
    public void huaweiSignInAnsweredByErrorPageDoesNotLogIn() throws IOException {
        initGame();
        DataStore.getInstance().getUrlData().setShow_login_channel("2");
        SDKOtherLoginActivity chooser = openChooser();
        // The backend's host answers with an HTML error page instead of JSON.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers status 200 with an HTML body, so the HTTP call succeeds but the body
        // is not JSON.
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        try {
            // The port is the one assigned when the server bound to port 0.
            DataStore.getInstance().setBaseUrl("http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
            click(chooser, "view_huawei_login");
            answer(chooser, HuaweiIdSignInActivity.class, Activity.RESULT_OK, account("Hua Huawei"));
            // The chooser finishing marks the end of the attempt. Afterwards, no onLogin and no
            // login state show that the HTML answer was not taken as a login.
            Host.waitFor(chooser::isFinishing);
        } finally {
            // The server stops in finally, even if the wait times out.
            gateway.stop(0);
        }
        assertNull(Host.message("onLogin"));
        assertFalse(DataStore.getInstance().isLogin());
    }

    @Test
    public void backTellsListenerLoginCancelled() {
        initGame();
        SDKOtherLoginActivity chooser = openChooser();
        AppLoginListener game = DataStore.getInstance().getAppLoginListener();
        List<String> calls = new ArrayList<>();
        // Wraps the game's listener in a proxy that records each method name and then forwards the
        // call, so the game is still told.
        DataStore.getInstance().setAppLoginListener((AppLoginListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AppLoginListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(game, args);
                }));

        // A single back press must produce exactly one call, onLogincancel, and nothing else. The
        // chooser stays open and no onLogin is sent.
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("onLogincancel"), calls);
        assertFalse(chooser.isFinishing());
        assertNull(Host.message("onLogin"));
    }
}
