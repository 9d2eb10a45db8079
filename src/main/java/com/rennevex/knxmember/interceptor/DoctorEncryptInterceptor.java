/*
 * Rewrites every OkHttp request whose body is a form into a single encrypted form field and adds
 * identity headers read from stored preferences. It then decrypts the text reply before handing it
 * back up the chain. intercept builds JSON from the form fields, encrypts it with AESUtil, sends
 * the rebuilt request and passes the response to decryptResponseBody. decryptResponseBody relies
 * on isText to decide whether the body should be read at all. Requests with any other body, or
 * with none, go through untouched.
 */
package com.rennevex.knxmember.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.utils.AESUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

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

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorEncryptInterceptor implements Interceptor {

    private final AESUtil mSM4;

    public DoctorEncryptInterceptor() {
        mSM4 = new AESUtil();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        Log.d("junit", "intercept: " + requestBody);
        Request newRequest;
        // A null body, or a JSON or multipart body, fails this instanceof check and is sent
        // unchanged by the else branch.
        if (requestBody instanceof FormBody) {
            FormBody formBody = (FormBody) requestBody;
            Map<String, String> paramsMap = new HashMap<>();
            // Empty values are dropped and a repeated name keeps its last value, so the fields
            // a=1, b="", a=2 become the JSON {"a":"2"}.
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
                    encryptParams = AESUtil.javaOpensslEncrypt(jsonParams, Base64.getEncoder().encodeToString(("YOUR_AES_KEY").getBytes()));//Java使用Base64的AESKEY实现AES加密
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

            // Reached when the SDK is below Android 8 or when one of the caught cipher exceptions
            // fired; throwing here stops a request without an encryptData value from going out.
            if (encryptParams == null) {
                throw new IOException("encryptData unavailable");
            }
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add("encryptData", encryptParams);

            FormBody newBody = bodyBuilder.build();

            Log.e("--------->", "url:" + request.url());
            // A fresh builder is used, so only the method, the URL, the new body and these four
            // headers are sent, and headers of the original request are not carried over; each
            // stored value falls back to an empty string.
            newRequest = new Request.Builder().addHeader("appid", "YOUR_APP_ID")
                    .addHeader("userid", Sputil.get(MemberApplication.getInstace(),"KNXMEMBERID",""))
                    .addHeader("timestamp", Sputil.get(MemberApplication.getInstace(),"KNXTimestamp",""))
                    .addHeader("token", Sputil.get(MemberApplication.getInstace(),"KNXTokenValue",""))
                    .method(request.method(), newBody)
                    .url(request.url())
                    .build();
        }else{
            return chain.proceed(request);
        }
        Response response = chain.proceed(newRequest);
         Response reps = decryptResponseBody(response);
        return reps;
    }

    /**
     * Reads a text body as a string and decrypts it only when the HTTP status is successful and
     * the SDK is Android 8 or later. It returns a copy of the response carrying the result. The
     * original response comes back when there is no body or content type, the type is not text,
     * reading fails, the text is not JSON, or its code is 1309 or 1148.
     */
    private Response decryptResponseBody(Response response) {
        Response newRequestBuilderResponse = response.newBuilder().build();
        ResponseBody body = newRequestBuilderResponse.body();
        if (body != null) {
            MediaType mediaType = body.contentType();
            if (mediaType != null) {
                if (isText(mediaType)) {//判断返回数据类型是否为文本
                    String reps = null;
                    try {
                        // string() reads and closes the body, which is why the decrypted text can
                        // only be returned through a newly built ResponseBody.
                        reps = body.string();
                        Log.e("----------", "-------repsolder:" + reps);
                        if (response.isSuccessful()) {
                            try {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//判断手机的编译版本大于安卓8
                                    reps = AESUtil.aesDecrypt(reps, Base64.getEncoder().encodeToString(("YOUR_AES_KEY").getBytes()));

                                    Log.e("----------", "-------reps:" + reps);
                                }
                            } catch (Exception e) {
                                // A failed decryption is only logged, so the still-encrypted text
                                // goes on to the JSON parse below.
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return response;
                    }


                    try {
                        JSONObject jsonObject = new JSONObject(reps);
                        String code = jsonObject.optString("code");
                        // optString gives an empty string when code is absent, so a reply without
                        // a code field is also rewritten.
                        if (!code.equals("1309") && !code.equals("1148")) {
                            //重新生成一个body，将解密后的数据重新放入
                            ResponseBody responseBody = ResponseBody.create(mediaType, reps);

                            return response.newBuilder().body(responseBody).build();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return response;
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
