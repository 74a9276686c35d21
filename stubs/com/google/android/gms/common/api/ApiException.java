package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API error (com.google.android.gms.common.api.ApiException).
 */
public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
