package com.ljoy.chatbot.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AIHelp customer service SDK (com.ljoy.chatbot.sdk.ELvaChatServiceSdk). It opens
 * no chat screen: it keeps its configuration, and each chat opened is kept in {@link #chats} and
 * logged. Before init no chat opens.
 */
public class ELvaChatServiceSdk {

    private static final String TAG = "ELvaChatServiceSdk";

    /**
     * The configuration given to init: app key, domain and app id; null before init.
     */
    public static String appKey;
    public static String domain;
    public static String appId;

    /**
     * Every chat opened, in order, each as {userName, userId, serverId, showConversationFlag}.
     */
    public static final List<String[]> chats = Collections.synchronizedList(new ArrayList<String[]>());

    public static void init(Activity activity, String appKey, String domain, String appId) {
        ELvaChatServiceSdk.appKey = appKey;
        ELvaChatServiceSdk.domain = domain;
        ELvaChatServiceSdk.appId = appId;
        Log.i(TAG, "init " + appId + " at " + domain);
    }

    public static void showElva(String userName, String userId, String serverId, String showConversationFlag) {
        if (appKey == null) {
            Log.w(TAG, "showElva before init: no chat opened");
            return;
        }
        chats.add(new String[]{userName, userId, serverId, showConversationFlag});
        Log.i(TAG, "chat opened for " + userName + " (" + userId + ") on server " + serverId);
    }
}
