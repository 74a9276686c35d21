/*
 * Sends a form POST to the backend on a new thread and hands the result back on the main thread.
 * post builds the URL from DataStore's base and the path. encode turns the map into the body, and
 * read drains a 200 reply as UTF-8 text. A Handler on the main looper then calls onResponseData
 * for status 200. For any other status it calls onFailureData with that status, or with -1 on an
 * IOException.
 */
package com.common.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.common.lib.DataStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the SDK backend, at DataStore's base URL plus a path of Constant.
 */
public class UrlHttpUtil {
    /**
     * Milliseconds, used as both the connect and the read timeout, so each phase may wait about 15
     * s.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Sends params form-urlencoded on a new thread; callBack runs on the main looper.
     */
    public static void post(final String path, final Map<String, String> params, final CallBackUtil callBack) {
        // Built on the calling thread, so the base URL in force at call time is used even if it
        // changes later.
        final String url = DataStore.getInstance().getBaseUrl() + path;
        // Created here so the result reaches the main thread whichever thread calls post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call gets a new thread of its own, so requests run in parallel and their callbacks
        // may arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setConnectTimeout(TIMEOUT);
                        connection.setReadTimeout(TIMEOUT);
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        // An encoding error or a failed write falls into the IOException branch
                        // and becomes code -1.
                        out.write(encode(params).getBytes("UTF-8"));
                        out.close();
                        // getResponseCode throws IOException on a network failure, and that case
                        // also ends up as -1.
                        code = connection.getResponseCode();
                        // Only a 200 body is read. Any other status passes the reason phrase
                        // instead, so 404 gives "Not Found".
                        message = code == HttpURLConnection.HTTP_OK
                                ? read(connection.getInputStream()) : connection.getResponseMessage();
                    } finally {
                        // In finally, so the connection is released both after a reply and after
                        // an exception.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // -1 is never an HTTP status, so callers can tell a failed request from a
                    // server reply; the message may be null.
                    code = -1;
                    message = e.getMessage();
                }
                // Copied into final locals because the anonymous Runnable can only capture final
                // variables.
                final int status = code;
                final String result = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callBack must not be null, and for a 200 reply it must be a
                        // CallBackStringWarp, because it is cast to one here.
                        if (status == HttpURLConnection.HTTP_OK) {
                            ((CallBackUtil.CallBackStringWarp) callBack).onResponseData(result);
                        } else {
                            callBack.onFailureData(status, result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * key=value pairs joined by '&', UTF-8 URL-encoded; a null value is sent empty.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // '&' goes before every pair except the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            // For example, {name="a b", pw=null} gives "name=a+b&pw=", in the map's own iteration
            // order.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the reply declares.
        return out.toString("UTF-8");
    }
}
