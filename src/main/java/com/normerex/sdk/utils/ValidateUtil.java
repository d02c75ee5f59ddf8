package com.normerex.sdk.utils;

import java.util.regex.Pattern;

/**
 * Each check throws NullPointerException for a null argument.
 */
public final class ValidateUtil {
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]{4,50}$");
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9]{4,50}$");
    /**
     * The lookaheads need at least one letter and one digit, and only ASCII letters and digits may
     * appear: "abcd1234" passes, "abcd_1234" fails.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{8,}$");
    /**
     * The range U+4E00 to U+9FA5 only, so names with a middle dot or other marks fail.
     */
    private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,6}$");
    /**
     * Checks the shape only, not the date or check digit. A lower-case x is accepted too.
     */
    private static final Pattern ID_CARD = Pattern.compile("^[0-9]{17}[0-9Xx]$");

    /**
     * 4-50 letters, digits or "_"; guest accounts ("guest_...") log in with it.
     */
    public static boolean isValidUsername(String s) {
        return USERNAME.matcher(s).matches();
    }

    /**
     * 4-50 letters or digits, for a new account.
     */
    public static boolean isValidAccount(String s) {
        return ACCOUNT.matcher(s).matches();
    }

    /**
     * At least 8 characters with letters and digits.
     */
    public static boolean isValidPassword(String s) {
        return PASSWORD.matcher(s).matches();
    }

    /**
     * 2-6 Chinese characters.
     */
    public static boolean isValidRealName(String s) {
        return REAL_NAME.matcher(s).matches();
    }

    /**
     * 18 digits, the last of which may be X.
     */
    public static boolean isValidIdCard(String s) {
        return ID_CARD.matcher(s).matches();
    }
}
