/*
 * Computes an MD5 digest and renders it as lowercase hex; the String overload encodes text with
 * the given charset and passes the bytes to the byte-array overload.
 */
package com.common.lib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Tool {

    public static String calcMD5(byte[] data) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // An unavailable MD5 algorithm yields an empty string rather than an exception.
            return  "";
        }

        md.update(data);
        byte[] digest = md.digest();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            int value = digest[i]&0xff;
            // Masking with 0xff maps negative bytes to 0–255, and a leading zero pads values below
            // 16, so 0x0a becomes "0a" and 16 digest bytes give 32 characters.
            if (value < 0x10)
            {
                result.append("0");
            }
            result.append(Integer.toString(value, 16));
        }
        return result.toString();
    }

    public static String calcMD5(String input, String charset) {
        byte[] bytesInput = null;
        try {
            bytesInput = input.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return  calcMD5(bytesInput);
    }

}
