package com.dordenix.ninefun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.DataStore;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.sdk.SDKLoginActivity;
import com.common.lib.sdk.SDKOtherLoginActivity;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.FloatMenuManager;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import sdkserver.SdkServer;

/**
 * Starts the game as the host does (MainActivity with the Unity stand-in), with the SDK's base URL
 * pointed at the SDK server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static SdkServer server;
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    @Before
    public void startGame() {
        if (server == null) {
            server = SdkServer.start();
        }
        UnityPlayer.messages.clear();
        AppsFlyerLib.events.clear();
        AppEventsLogger.events.clear();
        DataStore.getInstance().clearData();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().substring(0, 16));
        // A device that has agreed to the protocol; ProtocolTest starts on one that has not.
        SharedPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "is_agree_protocol", true);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        DataStore.getInstance().setBaseUrl(server.getBaseUrl());
    }

    @After
    public void endGame() {
        FloatMenuManager.getInstance().destroyFloatView();
        AppManager.getAppManager().finishAllActivity();
        DataStore.getInstance().clearData();
    }

    /** doInit as the game calls it, waiting for the init callback. */
    protected void initGame() {
        main.doInit("Game", "onInit", "onLogin", "onLogout", "onPay", "onExit");
        Host.waitFor(() -> Host.message("onInit") != null);
    }

    /** Builds and shows the activity that `from` started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A new account on the server, made as the register screen makes one: {name, password}. */
    protected static String[] newAccount() {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        String password = "pw" + UUID.randomUUID().toString().substring(0, 6);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + Constant.DATA_SDK_REGISTER).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("name=" + name + "&password=" + password + "&password_2=" + password + "&channel_id=3").getBytes());
            c.getInputStream().readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return new String[]{name, password};
    }

    /** logout() as the game calls it, waiting for its callback; messages and started screens start anew. */
    protected void logoutGame() {
        main.logout();
        Host.waitFor(() -> Host.message("onLogout") != null);
        UnityPlayer.messages.clear();
        shadowOf(main).clearNextStartedActivities();
    }

    /** login() with no saved token: the login chooser it opens. */
    protected SDKOtherLoginActivity openChooser() {
        main.login();
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    /** login() through the chooser to the account login screen. */
    protected SDKLoginActivity openLoginScreen() {
        SDKOtherLoginActivity chooser = openChooser();
        click(chooser, "view_account_login");
        return next(chooser);
    }

    protected static final String BOUND = "【Bound】";
    protected static final String NOT_BOUND = "【Go to bind】";

    /** The account menu as the float button starts it, once the bind state has come. */
    protected MenuActivity menu() {
        shadowOf(main).clearNextStartedActivities();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Host.waitFor(() -> text(menu, "tv_mail_bind").startsWith("【"));
        return menu;
    }

    /** login() through the chooser and the account screen; returns the account screen. */
    protected SDKLoginActivity accountLogin(String[] account) {
        SDKLoginActivity login = openLoginScreen();
        type(login, "et_user_name", account[0]);
        type(login, "et_user_psd", account[1]);
        click(login, "tv_login");
        Host.waitFor(() -> Host.message("onLogin") != null);
        return login;
    }

    protected static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }
}
