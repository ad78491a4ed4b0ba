/*
 * Static input checks built on precompiled patterns. Every check returns false for null input.
 * Several alias methods delegate to the single phone and password checks, so each rule is defined
 * once. containsEmoji scans characters instead of using a pattern.
 */
package com.fennovel.hddparent.tools.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号 1 开头 11 位数字；密码 6-16 位字母或数字；名称只含汉字、字母、数字
 */
public class RegexUtil {

    /**
     * "13812345678" passes; "+8613812345678" and the 10-digit "1381234567" fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * "abc123" passes; "abc12" is too short and "abc_123" has a disallowed character.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /**
     * The "+" rejects an empty string. The Han range is the basic CJK Unified Ideographs block, so
     * spaces and punctuation fail.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");

    public static boolean isPhoneNumber(CharSequence input) {
        return input != null && PHONE.matcher(input).matches();
    }

    /**
     * These aliases share isPhoneNumber, so a change to the pattern affects all of them.
     */
    public static boolean isMobile(CharSequence input) {
        return isPhoneNumber(input);
    }

    public static boolean isMobileNumber(CharSequence input) {
        return isPhoneNumber(input);
    }

    public static boolean isValidPhone(CharSequence input) {
        return isPhoneNumber(input);
    }

    public static boolean isValidPassword(CharSequence input) {
        return input != null && PASSWORD.matcher(input).matches();
    }

    public static boolean isPassword(CharSequence input) {
        return isValidPassword(input);
    }

    public static boolean isValidName(CharSequence input) {
        return input != null && NAME.matcher(input).matches();
    }

    public static boolean containsEmoji(CharSequence input) {
        if (input == null) {
            return false;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Any surrogate char counts, so every character outside the Basic Multilingual Plane
            // is treated as emoji. The range covers the Miscellaneous Symbols and Dingbats blocks,
            // and FE0F and 200D are the emoji presentation selector and the zero-width joiner.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D) {
                return true;
            }
        }
        return false;
    }
}
