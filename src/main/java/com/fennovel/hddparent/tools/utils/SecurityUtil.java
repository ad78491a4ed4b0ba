/*
 * Builds request signatures. signParams joins a map's entries in sorted key order, wraps them in
 * the fixed key on both sides, and hashes the result with MD5 into uppercase hex.
 */
package com.fennovel.hddparent.tools.utils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class SecurityUtil {

    private static final String APIKEY = "YOUR_SIGN_KEY";

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes. Null or empty input
     * gives an empty string, and so does a missing MD5 algorithm.
     */
    public static String MD5(String s) {
        if (s == null || "".equals(s)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(s.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte value : bytes) {
                int i = value & 0xFF;
                // Bytes below 0x10 get a leading zero so each byte gives exactly two hex digits,
                // e.g. 0x0A becomes "0a", not "a".
                if (i < 0x10) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(i));
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String signParams(@NonNull Map<String, String> map) {
        if (map.isEmpty())
            return "";
        Set<String> keySet = map.keySet();
        String[] keyStrings = new String[0];
        keyStrings = keySet.toArray(keyStrings);

        StringBuilder stringBuilder = new StringBuilder();
        // Sorting the keys makes the signature independent of the map's iteration order.
        Arrays.sort(keyStrings);
        stringBuilder.append(APIKEY);
        for (String key : keyStrings) {
            String value = map.get(key);
            stringBuilder.append(key).append(value);
        }
        stringBuilder.append(APIKEY);
        return MD5(stringBuilder.toString()).toUpperCase();
    }
}
