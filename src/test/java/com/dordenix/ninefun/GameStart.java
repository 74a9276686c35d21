/*
 * Runs the start sequence under Robolectric and prints what each step gives, rather than asserting
 * it. A local SdkServer starts first, and a random Android id is written to the device settings.
 * The splash activity then runs for two seconds of looper time, and the intent it starts launches
 * MainActivity. Game params and device info are printed from DataStore. The base URL is then
 * pointed at the local server, and only after that does doInit run, so init and login talk to that
 * server. The screen opened by login is printed, and the server is stopped.
 */
package com.dordenix.ninefun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.common.lib.DataStore;
import com.common.lib.entity.DeviceInfo;
import com.common.lib.entity.GameParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;
import java.util.UUID;

import sdkserver.SdkServer;

/**
 * The start (README): plays the Android host and the Unity game. Not a test; run it with
 * -Dtest=GameStart.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        SdkServer server = SdkServer.start();
        // The device's id, as a real device has one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().substring(0, 16));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Launched " + splash.getClass().getName() + ", showing the splash image");
        // Two seconds of looper time let the splash screen start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The content view's first child is the player view, and its children are the splash views
        // counted below.
        ViewGroup unity = (ViewGroup) main.findViewById(android.R.id.content);
        ViewGroup player = (ViewGroup) unity.getChildAt(0);
        System.out.println("Started " + main.getClass().getName() + " over " + player.getClass().getName()
                + " with " + player.getChildCount() + " splash view on it");
        GameParams params = DataStore.getInstance().getGameParams();
        DeviceInfo device = DataStore.getInstance().getDeviceInfo();
        System.out.println("SDK read from the manifest: pid=" + params.getPid() + " gid=" + params.getGid()
                + " base url=" + DataStore.getInstance().getBaseUrl());
        System.out.println("Device: id=" + device.getDevice_id() + " model=" + device.getDevice_model()
                + " system=" + device.getSystem_version() + " version=" + device.getVersion());

        // This has to come before doInit, or init would use the base URL read from the manifest.
        DataStore.getInstance().setBaseUrl(server.getBaseUrl());
        System.out.println("Base URL set to the SDK server stand-in: " + server.getBaseUrl());
        // The first argument names the receiver, and the rest are the callback names that
        // Host.message is keyed on.
        main.doInit("GameStart", "onInit", "onLogin", "onLogout", "onPay", "onExit");
        Host.waitFor(() -> Host.message("onInit") != null);
        // Init counts as finished once onInit has arrived and the splash view has been removed
        // from the player.
        Host.waitFor(() -> player.getChildCount() == 0);
        System.out.println("Init callback: " + Host.message("onInit") + "; splash view removed");

        main.login();
        // login() starts its first screen asynchronously; peek waits without using up the intent
        // printed on the next line.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        System.out.println("login() opened " + shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }
}
