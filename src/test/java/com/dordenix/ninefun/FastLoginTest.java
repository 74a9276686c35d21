/*
 * Tests quick start, which registers and logs in with a generated name and password, then saves a
 * PNG account card under Pictures. The card is announced by a media scanner broadcast. Storage
 * permission decides the order of events: granted beforehand, the screen finishes right after
 * login; not granted, it requests the permission and stays open until onRequestPermissionsResult.
 * A second quick start offers the same name and reaches the same user. A device that already has
 * an account on the server is offered that account's name. openFastLogin waits for the name field
 * to fill, because the account only arrives after the screen has opened.
 */
package com.dordenix.ninefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.EditText;

import com.common.lib.DataStore;
import com.common.lib.sdk.AnnouncementActivity;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.SDKFastLoginActivity;
import com.common.lib.sdk.SDKOtherLoginActivity;
import com.common.lib.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/** Job 10: quick start (SDKFastLoginActivity) from the login chooser. */
public class FastLoginTest extends SdkTestBase {

    /** login() through the chooser to quick start, once it has filled the account in. */
    private SDKFastLoginActivity openFastLogin() {
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_fast_login");
        SDKFastLoginActivity fast = next(chooser);
        // The name field is filled asynchronously; an empty field means the account has not
        // arrived yet.
        Host.waitFor(() -> ((EditText) view(fast, "et_user_name")).length() > 0);
        return fast;
    }

    @Test
    public void quickStartRegistersLogsInAndSavesAccountCard() {
        // Granting storage before init lets the card be written at once, with no permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initGame();
        SDKFastLoginActivity fast = openFastLogin();
        String name = ((EditText) view(fast, "et_user_name")).getText().toString();
        String password = ((EditText) view(fast, "et_user_psd")).getText().toString();
        // The name is NG followed by eight digits, such as NG12345678, and the password is six
        // digits.
        assertTrue(name, name.matches("NG\\d{8}"));
        assertTrue(password, password.matches("\\d{6}"));

        click(fast, "view_save_start_game");
        Host.waitFor(() -> Host.message("onLogin") != null);
        assertTrue(Host.message("onLogin").startsWith("0," + DataStore.getInstance().getUserInfo().getId() + ","));
        assertEquals(name, DataStore.getInstance().getUserInfo().getName());
        // The generated password is also kept under psw_fast.
        assertEquals(password, SharedPreferenceUtil.getPreference(fast, "psw_fast", ""));
        assertEquals(AnnouncementActivity.class.getName(),
                shadowOf(fast).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fast.isFinishing());

        // The card's path is taken from the first media-scanner broadcast; get() fails the test if
        // none was sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        File card = new File(scan.getData().getPath());
        // The card sits directly in the public Pictures directory, and it is a non-empty .png
        // file.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), card.getParentFile());
        assertTrue(card.getName().endsWith(".png") && card.length() > 0);

        // The user id is kept before logout so the second quick start can be compared with it.
        String userId = DataStore.getInstance().getUserInfo().getId();
        logoutGame();
        fast = openFastLogin();
        // After logout the same generated name is offered again, not a new one.
        assertEquals(name, ((EditText) view(fast, "et_user_name")).getText().toString());
        click(fast, "view_save_start_game");
        Host.waitFor(() -> Host.message("onLogin") != null);
        assertTrue("a second quick start reaches the same user", Host.message("onLogin").startsWith("0," + userId + ","));
    }

    @Test
    public void quickStartWaitsForStoragePermissionToSaveAccountCard() {
        // No permission is granted, so saving must request it.
        initGame();
        SDKFastLoginActivity fast = openFastLogin();
        click(fast, "view_save_start_game");
        Host.waitFor(() -> Host.message("onLogin") != null);
        // Login still completes; the first permission requested is storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(fast).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse("the screen with the new password stays while the permission is asked", fast.isFinishing());

        // The user allows storage on the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code is taken from the recorded request, so the activity treats this as the
        // answer to its own request.
        fast.onRequestPermissionsResult(shadowOf(fast).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The card is saved only after the grant arrives, and only then does the screen close.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        assertTrue(fast.isFinishing());
    }

    @Test
    public void deviceWithAnAccountGetsItsName() throws Exception {
        initGame();
        String name = "dev" + System.nanoTime();
        // Registers an account by posting the form directly to the server, tied to this device's
        // id, without going through any SDK screen.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + Constant.DATA_SDK_REGISTER).openConnection();
        c.setDoOutput(true);
        // password and password_2 match, and pw1234 has six characters.
        c.getOutputStream().write(("name=" + name + "&password=pw1234&password_2=pw1234&device_id="
                + DataStore.getInstance().getDeviceInfo().getDevice_id()).getBytes());
        // Reading the whole response makes sure the registration has finished before quick start
        // asks the server for this device's account.
        c.getInputStream().readAllBytes();

        SDKFastLoginActivity fast = openFastLogin();
        assertEquals(name, ((EditText) view(fast, "et_user_name")).getText().toString());
    }
}
