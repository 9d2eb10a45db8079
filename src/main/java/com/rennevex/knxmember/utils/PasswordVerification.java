package com.rennevex.knxmember.utils;

public class PasswordVerification {

    /**
     * 8 to 16 letters and digits, with at least one upper-case letter, one lower-case letter and
     * one digit.
     */
    public static boolean isPassword(String password) {
        return password.matches("(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[0-9A-Za-z]{8,16}");
    }

    /**
     * 1 to 20 Chinese characters or letters.
     */
    public static boolean isName(String name) {
        return name.matches("[\\u4e00-\\u9fa5A-Za-z]{1,20}");
    }
}
