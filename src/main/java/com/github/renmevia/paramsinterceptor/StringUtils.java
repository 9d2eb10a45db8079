/*
 * Null-or-empty test used to drop blank header names and values.
 */
package com.github.renmevia.paramsinterceptor;

class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        if (s == null || s.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
