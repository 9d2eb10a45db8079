package com.rennevex.knxmember.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Base64;

import knxserver.AccountApi;
import knxserver.KnxServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;

public class AESUtilTest {
    private static final String KEY = Base64.getEncoder().encodeToString("YOUR_AES_KEY".getBytes());

    /** Same cipher text as `openssl enc -aes-128-ecb -K <hex of the key text> -base64 -A`. */
    @Test
    public void matchesOpenSslAndRoundTrips() throws Exception {
        String json = "{\"phone\":\"13800000000\"}";
        String encrypted = AESUtil.javaOpensslEncrypt(json, KEY);
        assertEquals("1Pt8wN1aNry5dVLQQy7P1X+gK9UUECY5idN012Asf1Q=", encrypted);
        assertEquals(json, AESUtil.aesDecrypt(encrypted, KEY));
        // android.util.Base64.DEFAULT ends the key text with a line break (the branch below API 26)
        assertEquals(json, AESUtil.aesDecrypt(encrypted, KEY + "\n"));
    }

    /** The server replacement reads the app's encryptData and answers in the same scheme. */
    @Test
    public void serverReadsAndAnswersEncrypted() throws Exception {
        KnxServer server = new KnxServer("YOUR_AES_KEY").start();
        try {
            Request request = new Request.Builder().url(server.url() + "/v1_9_8/member/sms_code")
                    .post(new FormBody.Builder().add("encryptData",
                            AESUtil.javaOpensslEncrypt("{\"phone\":\"13900000001\",\"use_type\":\"register\"}", KEY)).build())
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                JSONObject reply = new JSONObject(AESUtil.aesDecrypt(response.body().string(), KEY));
                assertEquals(0, reply.getInt("code"));
            }
            assertNotNull(AccountApi.smsCode(server, "13900000001"));
        } finally {
            server.stop();
        }
    }
}
