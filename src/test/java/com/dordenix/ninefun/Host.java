package com.dordenix.ninefun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The Android host's part for the start and the tests: runs the main looper, and its clock, until the SDK's
 * background requests have answered, printing each Unity message as it arrives.
 */
public class Host {
    private static int printed = 0;

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            printMessages();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void printMessages() {
        synchronized (UnityPlayer.messages) {
            printed = Math.min(printed, UnityPlayer.messages.size());
            for (; printed < UnityPlayer.messages.size(); printed++) {
                String[] m = UnityPlayer.messages.get(printed);
                System.out.println("Unity message: " + m[0] + "." + m[1] + "(\"" + m[2] + "\")");
            }
        }
    }

    /** The last message sent to a method of the game, or null. */
    public static String message(String method) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (UnityPlayer.messages.get(i)[1].equals(method)) {
                    return UnityPlayer.messages.get(i)[2];
                }
            }
        }
        return null;
    }
}
