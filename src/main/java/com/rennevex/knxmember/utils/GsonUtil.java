/*
 * One shared Gson instance parses JSON text into an instance of the given class.
 */
package com.rennevex.knxmember.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
