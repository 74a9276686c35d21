/*
 * Builds the fields shared by every request and adds the user's token to web page URLs.
 * getUrlDataParams takes game ids and device facts from DataStore. addWapParams and addPayParams
 * both start from tokenUrl, which reads the saved token from SharedPreferenceUtil. addPayParams
 * then appends the order's role fields that are not null.
 */
package com.common.lib.utils;

import android.content.Context;
import android.net.Uri;

import com.common.lib.DataStore;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.DeviceInfo;
import com.common.lib.entity.GameParams;

import java.util.HashMap;

/**
 * Request fields and web page parameters common to the SDK.
 */
public class UrlUtil {

    /**
     * The fields every request carries: the game's ids and this device, from DataStore.
     */
    public static HashMap<String, String> getUrlDataParams() {
        HashMap<String, String> params = new HashMap<>();
        GameParams gameParams = DataStore.getInstance().getGameParams();
        // When DataStore holds no game params or device info yet, the matching fields are missing
        // from the map, not empty.
        if (gameParams != null) {
            params.put("pid", gameParams.getPid());
            params.put("gid", gameParams.getGid());
        }
        DeviceInfo deviceInfo = DataStore.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            // A getter that returns null leaves a null value in the map, which HashMap allows.
            params.put("version", deviceInfo.getVersion());
            params.put("refer", deviceInfo.getRefer());
            params.put("device_brand", deviceInfo.getDevice_brand());
            params.put("device_model", deviceInfo.getDevice_model());
            params.put("device_id", deviceInfo.getDevice_id());
            params.put("device_os", deviceInfo.getSystem_version());
            params.put("adid", deviceInfo.getAdid());
        }
        return params;
    }

    /**
     * url with the user's stored token added to its query.
     */
    public static String addWapParams(String url, Context context) {
        // Keeps the URL's existing query, so "page?a=1" with the token abc becomes
        // "page?a=1&token=abc".
        return tokenUrl(url, context).build().toString();
    }

    /**
     * url with the user's token and the order's role data added to its query.
     */
    public static String addPayParams(String url, Context context, CosumerData consumerData) {
        // The fields follow the token in this order; each value is URL-encoded by
        // appendQueryParameter.
        Uri.Builder builder = tokenUrl(url, context);
        appendIfSet(builder, "gid", consumerData.getGame_id());
        appendIfSet(builder, "cp_sid", consumerData.getCpsid());
        appendIfSet(builder, "role_id", consumerData.getRole_id());
        appendIfSet(builder, "role_name", consumerData.getRole_name());
        appendIfSet(builder, "extension", consumerData.getExtension());
        return builder.build().toString();
    }

    private static Uri.Builder tokenUrl(String url, Context context) {
        // With no saved token, the default "" still adds an empty "token=" parameter.
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token);
    }

    private static void appendIfSet(Uri.Builder builder, String key, String value) {
        // Only null values are skipped; an empty string is still added as "key=".
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
