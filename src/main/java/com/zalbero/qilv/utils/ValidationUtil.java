package com.zalbero.qilv.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types in forms.
 */
public class ValidationUtil {
    /** 6 to 16 letters, digits or ASCII symbols, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");
    /** A mainland mobile number: 11 digits starting with 13-19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPassword(String s) {
        // Null never passes. The range 0x21-0x7e is printable ASCII without the space, so "abc123"
        // passes and "abc 12" fails.
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isPhoneNum(String s) {
        // Null never passes; an 11-digit number starting with 12 also fails.
        return s != null && PHONE.matcher(s).matches();
    }
}
