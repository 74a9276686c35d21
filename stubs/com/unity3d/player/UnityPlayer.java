package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). It draws no game:
 * it is the view the game would be in, and it keeps every message sent to the game.
 */
public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    /**
     * Every UnitySendMessage in the order sent, each as {gameObject, method, message}.
     */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Delivers a message to a method of a game object; here it is kept in {@link #messages} and logged.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
