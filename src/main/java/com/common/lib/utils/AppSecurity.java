package com.common.lib.utils;

import android.text.TextUtils;

import com.common.lib.DataStore;

/**
 * ONE store receipt checks with the app's ONE store key (manifest meta-data ONE_STORE_PUBLIC_KEY).
 */
public class AppSecurity {
    private static final String SIGN_ALGORITHMS = "SHA512withRSA";

    public static String getPublicKey() {
        return DataStore.getInstance().getOneStorePublicKey();
    }

    /**
     * Whether signature (base64) is a SHA512withRSA signature of purchaseData by the ONE store
     * key; false when the key is empty or the check fails.
     */
    public static boolean verifyPurchase(String purchaseData, String signature) {
        String publicKey = getPublicKey();
        if (TextUtils.isEmpty(publicKey)) {
            return false;
        }
        return CipherUtil.verify(SIGN_ALGORITHMS, purchaseData, signature, publicKey);
    }
}
