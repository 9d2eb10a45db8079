package com.rennevex.knxmember.utils;

import com.rennevex.knxmember.presenter.Urls;
import com.google.gson.Gson;

import java.util.Base64;
import java.util.Map;

/**
 * The encryption of EncryptInterceptor for requests it does not touch (multipart with files): the
 * fields as JSON in one encrypted value for the "encryptData" part, and the decryption of the reply.
 */
public class GetEncryptParamsStringUtils {

    public static String getEncryptParams(Map<String, String> params) {
        try {
            return AESUtil.javaOpensslEncrypt(new Gson().toJson(params), key());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the text unchanged when it is not an encrypted reply.
     */
    public static String getEncryptJson(String data) {
        try {
            return AESUtil.aesDecrypt(data, key());
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    private static String key() {
        return Base64.getEncoder().encodeToString(Urls.AESKEY.getBytes());
    }
}
