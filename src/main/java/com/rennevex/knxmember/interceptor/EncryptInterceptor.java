/*
 * Turns each form request into one encrypted encryptData field with identity headers, sends it and
 * returns the reply decrypted. intercept first peeks at the reply. When its decrypted code is
 * 1148, it starts a PostTask refresh and blocks on a latch until the task's callback has copied
 * the new timestamp and token into the shared fields. It then resends once with those values.
 * decryptResponseBody decrypts the final reply, posts a LoginOutActivity launch to the Handler on
 * code 1309, and otherwise rebuilds the body with the plaintext.
 */
package com.rennevex.knxmember.interceptor;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.login.LoginOutActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.AESUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;


public class EncryptInterceptor implements Interceptor {
    /**
     * 刷新token后保存的timestamp和token
     */
    String timestamp = "", token = "";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Bound to the looper of the thread that constructs the interceptor, so the logout launch
     * posted from decryptResponseBody runs there and not on the network thread.
     */
    private Handler handler = new Handler();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        Log.d("junit", "intercept: " + requestBody);
        // A null or non-form body fails this check and is passed through unchanged at the end.
        if (requestBody instanceof FormBody) {
            FormBody formBody = (FormBody) requestBody;
            Map<String, String> paramsMap = new HashMap<>();
            // Empty values are dropped and a repeated name keeps its last value, so a=1, b="", a=2
            // become {"a":"2"}.
            for (int i = 0; i < formBody.size(); i++) {
                if (!TextUtils.isEmpty(formBody.value(i))) {
                    paramsMap.put(formBody.name(i), formBody.value(i));
                }
            }
            String jsonParams = new Gson().toJson(paramsMap);

            Log.e("--------->", "jsonParams:" + jsonParams);
            String encryptParams = null;
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//判断手机的编译版本大于安卓8
                    encryptParams = AESUtil.javaOpensslEncrypt(jsonParams, Base64.getEncoder().encodeToString((Urls.AESKEY).getBytes()));//Java使用Base64的AESKEY实现AES加密
                } else {//判断手机的编译版本小于安卓8
                    // Below Android 8 the key is Base64-encoded with android.util.Base64, because
                    // java.util.Base64 needs API 26.
                    encryptParams = AESUtil.javaOpensslEncrypt(jsonParams, (new String(android.util.Base64.encodeToString(Urls.AESKEY.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT))));//Android使用Base64的AESKEY实现AES加密
                }
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }

            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add("encryptData", encryptParams);

            FormBody newBody = bodyBuilder.build();

            Log.e("--------->", "url:" + request.url());
            Log.e("--------->", "encryptParams:" + encryptParams);
            // Only the method, the URL, the rebuilt body and these four headers are sent; each
            // stored value defaults to an empty string.
            Response response1 = chain.proceed(new Request.Builder().addHeader("appid", Urls.app_id)
                    .addHeader("userid", Sputil.get(MemberApplication.getInstace(), "KNXMEMBERID", ""))
                    .addHeader("timestamp", Sputil.get(MemberApplication.getInstace(), "KNXTimestamp", ""))
                    .addHeader("token", Sputil.get(MemberApplication.getInstace(), "KNXTokenValue", ""))
                    .method(request.method(), newBody)
                    .url(request.url())
                    .build());


            ResponseBody body = response1.body();
            BufferedSource source = body.source();
            // Asks the source to buffer the whole body, and the clone below reads a copy. The
            // buffered bytes therefore stay unread, and decryptResponseBody can still read the
            // full body from response1.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // Uses the charset declared in the content type, or UTF-8 when it declares none.
                charset = contentType.charset(UTF8);
            }
            String bodyString = buffer.clone().readString(charset);

            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//判断手机的编译版本大于安卓8
                    bodyString = AESUtil.aesDecrypt(bodyString, Base64.getEncoder().encodeToString((Urls.AESKEY).getBytes()));
                } else {//判断手机的编译版本小于安卓8

                    bodyString = AESUtil.aesDecrypt(bodyString, Base64Utils.encode((Urls.AESKEY).getBytes()));
                }
            } catch (Exception e) {
                // If decryption throws, bodyString keeps the raw text, which isTokenExpired then
                // fails to parse and treats as not expired.
                e.printStackTrace();
            }
            Log.e("--------->", "-------bodyString:" + bodyString);
            // The check reads the code field of the decrypted JSON.
            if (!TextUtils.isEmpty(bodyString) && isTokenExpired(bodyString)) {//token过期的查询过程
                // The refresh sends an empty parameter map, which PostTask serializes as the JSON
                // {}.
                HashMap<String, String> map = new HashMap<>();
                // A count of one lets this network thread block until onGetToken has run once.
                final CountDownLatch refreshed = new CountDownLatch(1);

                new PostTask(map, new PostTask.TokenListener() {
                    @Override
                    public void onGetToken(boolean su, String data) {
                        timestamp = Sputil.get(MemberApplication.getInstace(), "KNXTimestamp", "");
                        token = Sputil.get(MemberApplication.getInstace(), "KNXTokenValue", "");
                        refreshed.countDown();
                    }
                }).execute();

                // The refresh callback runs on the main thread after onPostExecute, on success and
                // on failure alike. The retry waits for it, so it sends the values the refresh left.
                try {
                    refreshed.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // OkHttp requires the previous response to be closed before proceed is called
                // again on the same chain.
                response1.close();
                // The retry happens once; if it also returns 1148, no further refresh is attempted
                // and the reply goes straight to decryptResponseBody.
                Response response2 = chain.proceed(new Request.Builder().addHeader("appid", Urls.app_id)
                        .addHeader("userid", Sputil.get(MemberApplication.getInstace(), "KNXMEMBERID", ""))
                        .addHeader("timestamp", timestamp)
                        .addHeader("token", token)
                        .method(request.method(), newBody)
                        .url(request.url())
                        .build());
                return decryptResponseBody(response2);
            } else {
                return decryptResponseBody(response1);
            }
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * Decrypts a text reply whenever the HTTP status is successful, on either SDK branch, and
     * returns a copy carrying the plaintext. The original response is returned for a missing body
     * or type, a non-text type, unparsable text, and the codes 1309 and 1148. Code 1309
     * additionally schedules the logout screen.
     */
    private Response decryptResponseBody(Response response1) {
        Response newRequestBuilderResponse = response1.newBuilder().build();
        ResponseBody body = newRequestBuilderResponse.body();
        if (body != null) {
            MediaType mediaType = body.contentType();
            if (mediaType != null) {
                if (isText(mediaType)) {//判断返回数据类型是否为文本
                    String reps = null;
                    try {
                        // string() consumes and closes the body, so the decrypted text can only be
                        // returned through the ResponseBody built below.
                        reps = body.string();
                        if (response1.isSuccessful()) {
                            try {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//判断手机的编译版本大于安卓8
                                    reps = AESUtil.aesDecrypt(reps, Base64.getEncoder().encodeToString((Urls.AESKEY).getBytes()));

                                    Log.e("----------", "-------reps:" + reps);
                                } else {//判断手机的编译版本小于安卓8
                                    reps = AESUtil.aesDecrypt(reps, (new String(android.util.Base64.encodeToString(Urls.AESKEY.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT))));//Android使用Base64的AESKEY实现AES解密

                                    Log.e("----------", "-------reps:" + reps);
                                }
                            } catch (Exception e) {
                                // A failed decryption leaves reps as the raw text received.
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    try {
                        JSONObject jsonObject = new JSONObject(reps);
                        // optString returns an empty string when code is missing, so such replies
                        // reach the rebuild branch.
                        String code = jsonObject.optString("code");
                        if (code.equals("1309")) {//设置退出登入处理

                            // MainActivity.mContext is checked when the posted task runs, so
                            // nothing is started if it is null at that moment; the code value
                            // travels to LoginOutActivity as the extra named code.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (MainActivity.mContext != null) {
                                        MainActivity.mContext.startActivity(new Intent(MemberApplication.getInstace(), LoginOutActivity.class).putExtra("code", code).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            });

                        } else if (!code.equals("1148")) {
                            //重新生成一个body，将解密后的数据重新放入
                            ResponseBody responseBody = ResponseBody.create(mediaType, reps);

                            return response1.newBuilder().body(responseBody).build();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return response1;
    }

    /**
     * True only when the text is a JSON object whose code is 1148; anything that is not JSON, such
     * as still-encrypted text, gives false.
     */
    private boolean isTokenExpired(String text) {
        try {
            return "1148".equals(new JSONObject(text).optString("code"));
        } catch (JSONException e) {
            return false;
        }
    }

    private boolean isText(MediaType mediaType) {
        boolean isText = true;
        if (mediaType.type() == null || !mediaType.type().equals("text")) {
            if (mediaType.subtype() != null) {
                if (!(mediaType.subtype().equals("json") || mediaType.subtype().equals("xml")
                        || mediaType.subtype().equals("html") || mediaType.subtype().equals("webviewhtml") || mediaType.subtype().equals("x-www-form-urlencoded"))
                ) {
                    isText = false;
                }
            } else {
                isText = false;
            }
        }
        return isText;
    }
}
