/*
 * Drives MainActivity through the calls the Unity game makes on it (init, login, logout, role
 * login and update, exit) and checks the answers that arrive as Unity messages, read through
 * Host.message. It also checks SDK state in DataStore, the saved "token" preference and the roles
 * recorded by the test server. Every test except the launch and exit tests starts from initGame.
 * Asynchronous answers are awaited with Host.waitFor, which steps the main looper until a
 * condition holds or fifteen seconds pass. Later login steps read back, or expect cleared, the
 * token that accountLogin saved.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.lib.DataStore;
import com.common.lib.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Map;

/** The game's calls on MainActivity, as the Unity game makes them. */
public class GameTest extends SdkTestBase {

    /**
     * Returns the first child of the activity's content frame, which these tests treat as the
     * player view. Its child count tells whether an overlay still covers it: one while the splash
     * is up, zero once init has removed it.
     */
    private ViewGroup unityPlayer() {
        return (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launchShowsSplashThenStartsGameWithSdkFromManifest() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(view(splash, "iv_splash") instanceof ImageView);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The splash must not start anything at once. Only after the looper clock advances two
        // seconds does it start MainActivity and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Once MainActivity is up, the player holds a single child, which the init tests expect to
        // disappear. The pid, gid and device id are already in DataStore without any init call.
        assertEquals(1, unityPlayer().getChildCount());
        assertEquals("1001", DataStore.getInstance().getGameParams().getPid());
        assertEquals("2001", DataStore.getInstance().getGameParams().getGid());
        assertNotNull(DataStore.getInstance().getDeviceInfo().getDevice_id());
    }

    @Test
    public void initSendsSuccessAndRemovesSplash() {
        initGame();
        // Success is reported as "0", and removal of the overlay is polled for separately.
        assertEquals("0", Host.message("onInit"));
        Host.waitFor(() -> unityPlayer().getChildCount() == 0);
    }

    @Test
    public void initWithBackendDownSendsFailureAndRemovesSplash() {
        // Points the SDK at loopback port 1 so init cannot reach a backend. onInit then carries
        // "1", and the overlay is still removed.
        DataStore.getInstance().setBaseUrl("http://127.0.0.1:1/");
        initGame();
        assertEquals("1", Host.message("onInit"));
        Host.waitFor(() -> unityPlayer().getChildCount() == 0);
    }

    @Test
    public void loginWithoutTokenOpensChooserThenAccountLoginReachesGame() {
        initGame();
        String[] account = newAccount();
        accountLogin(account);
        // The onLogin payload is comma separated: the result code, the user id, the token saved
        // under "token", and a positive number in the fourth field.
        String[] parts = Host.message("onLogin").split(",");
        assertEquals("0", parts[0]);
        assertEquals(DataStore.getInstance().getUserInfo().getId(), parts[1]);
        assertEquals(SharedPreferenceUtil.getPreference(main, "token", ""), parts[2]);
        assertTrue(Long.parseLong(parts[3]) > 0);
    }

    @Test
    public void loginWithLiveSavedTokenAnswersWithoutScreen() {
        initGame();
        accountLogin(newAccount());
        String first = Host.message("onLogin");
        // Started activities, recorded Unity messages and the login flag are all cleared, so the
        // second login() can only be answered from the saved token. An identical onLogin with no
        // started screen shows that the chooser was skipped.
        shadowOf(main).clearNextStartedActivities();
        com.unity3d.player.UnityPlayer.messages.clear();
        DataStore.getInstance().setLogin(false);

        main.login();
        Host.waitFor(() -> Host.message("onLogin") != null);
        assertEquals(first, Host.message("onLogin"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void logoutAfterLoginSendsSuccessAndClearsToken() {
        initGame();
        accountLogin(newAccount());
        main.logout();
        Host.waitFor(() -> Host.message("onLogout") != null);
        assertEquals("0", Host.message("onLogout"));
        // Logout leaves the preference at its empty default and resets the DataStore login flag.
        assertEquals("", SharedPreferenceUtil.getPreference(main, "token", ""));
        assertFalse(DataStore.getInstance().isLogin());
    }

    @Test
    public void roleLoginAndUpdateReachBackendWithRole() {
        initGame();
        accountLogin(newAccount());
        String userId = DataStore.getInstance().getUserInfo().getId();
        // Role JSON uses roleId, roleName, roleLevel and serverId, and the backend records these
        // as role_id, role_name, role_level and sid. Levels 3 and 4 let each call be told apart.
        main.roleLogin("{\"roleId\":\"r7\",\"roleName\":\"Knight\",\"roleLevel\":\"3\",\"serverId\":\"s2\"}");
        Host.waitFor(() -> role(userId, "3") != null);
        main.updateRoleInfo("{\"roleId\":\"r7\",\"roleName\":\"Knight\",\"roleLevel\":\"4\",\"serverId\":\"s2\"}");
        Host.waitFor(() -> role(userId, "4") != null);
        Map<String, String> role = role(userId, "4");
        assertEquals("s2", role.get("sid"));
        assertEquals("r7", role.get("role_id"));
        assertEquals("Knight", role.get("role_name"));
    }

    /**
     * Scans the server's recorded roles for this user id and level and returns the first match, or
     * null. This lets waitFor poll until the request has landed.
     */
    private static Map<String, String> role(String userId, String level) {
        for (Map<String, String> role : server.roles()) {
            if (userId.equals(role.get("user_id")) && level.equals(role.get("role_level"))) {
                return role;
            }
        }
        return null;
    }

    @Test
    public void exitFinishesGameAndEndsProcess() {
        // Fixes the shadow process id so that wasKilled can be checked against the same number
        // after exit() finishes the activity.
        ShadowProcess.setPid(4242);
        main.exit();
        Host.waitFor(() -> main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
    }
}
