package com.common.lib.net;

/**
 * Answer of a UrlHttpUtil request, delivered on the main thread.
 */
public abstract class CallBackUtil {

    /**
     * The HTTP status when it is not 200, or -1 when the request could not be made or read.
     */
    public abstract void onFailureData(int code, String errorMessage);

    /**
     * Receives the body of an HTTP 200 answer as text.
     */
    public abstract static class CallBackStringWarp extends CallBackUtil {
        public abstract void onResponseData(String response);
    }
}
