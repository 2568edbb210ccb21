/*
 * Turns strings into lowercase hex digests. MD5 hashes the text into 32 hex characters. getSHA
 * hashes it with SHA-1 and hands the 20 digest bytes to byte2hex, which gives 40 characters. Both
 * hash the bytes from String.getBytes(), so the platform default charset decides the digest of
 * non-ASCII text.
 */
package com.cloud.cyber.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    // MD5加密，32位
    public static String MD5(String string) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both return ""
        // instead of a digest.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a signed byte into 0-255, so -1 becomes "ff" and not
                // "ffffffff". A byte of 10 gives "a", which is padded below to "0a" so that every
                // byte fills two digits.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return string;
    }

    private static String byte2hex(byte[] b) {
        StringBuilder hs = new StringBuilder();
        String stmp;
        for (int n = 0; n < b.length; n++) {
            // Same masking and zero padding as in MD5, so each digest byte adds exactly two
            // lowercase hex digits.
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1)
                hs.append('0').append(stmp);
            else
                hs.append(stmp);
        }
        return hs.toString();
    }

    public static String getSHA(String srcStr) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(srcStr.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }
        return byte2hex(digest);
    }

}
