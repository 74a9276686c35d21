/*
 * Checks RSA signatures on store receipts. doCheck fixes the algorithm to SHA256WithRSA, and
 * verify takes any algorithm name (AppSecurity passes SHA512withRSA). Every error ends as false,
 * so callers get no exception.
 */
package com.common.lib.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA signature checks of store receipts.
 */
public class CipherUtil {
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * Whether sign (base64) is a SHA256WithRSA signature of content by publicKey (base64 X.509);
     * false on any failure.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        return verify(SIGN_ALGORITHMS, content, sign, publicKey);
    }

    /**
     * Package-private so that other classes in utils, such as AppSecurity, can pass their own
     * signature algorithm.
     */
    static boolean verify(String algorithm, String content, String sign, String publicKey) {
        try {
            // The key must be base64 text of an X.509 SubjectPublicKeyInfo; other key formats fail
            // here and the method returns false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(algorithm);
            signature.initVerify(key);
            // Signs the UTF-8 bytes, so the receipt text must reach this method exactly as the
            // store signed it.
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            L.e("CipherUtil", "signature check failed: " + e);
            return false;
        }
    }
}
