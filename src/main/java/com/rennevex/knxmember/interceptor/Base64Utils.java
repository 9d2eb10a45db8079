package com.rennevex.knxmember.interceptor;

/**
 * Base64 for devices below API 26, where java.util.Base64 is missing: one line, no line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
