/*
 * Fetches a fresh token in the background and stores it for later requests. doInBackground posts
 * one hand-built multipart field, encryptData, holding the encrypted JSON of paramsMap along with
 * the stored identity headers. It returns the reply text, or null. onPostExecute runs on the main
 * thread and decrypts that text. When the code is 0, it saves the new token value and timestamp
 * and then calls the listener with true. A non-zero code, unparsable text or a null result reports
 * false.
 */
package com.rennevex.knxmember.interceptor;

import android.os.AsyncTask;
import android.util.Log;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.bean.ToolTokenBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.AESUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTask extends AsyncTask<String, Void, String> {


    /**
     * Serialized with Gson and encrypted as the only form field; EncryptInterceptor passes an
     * empty map.
     */
    Map<String, String> paramsMap;
    PostTask.TokenListener mTokenListener;

    public PostTask(Map<String, String> paramsMap, PostTask.TokenListener mTokenListener) {
        this.paramsMap = paramsMap;
        this.mTokenListener = mTokenListener;
    }


    /**
     * s is true only after the new token and timestamp are saved; data is the decrypted text, the
     * raw text when decryption failed, or null.
     */
    public interface TokenListener {

        void onGetToken(boolean s, String data);
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        BufferedReader reader = null;
        String result = null;


        try {
            // A random UUID serves as the multipart boundary, so it is unlikely to appear inside
            // the encrypted payload.
            String BOUNDARY = UUID.randomUUID().toString();//边界标识
            String LINE_END = "\r\n";//换行
            String PREFIX = "--", CONTENT_TYPE = "multipart/form-data";//内容类型

            URL url = new URL(Urls.HOST + Urls.GetToken);
            connection = (HttpURLConnection) url.openConnection();
            // The read timeout is 5000 ms; no connect timeout is set here.
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);//不允许使用缓存
            connection.setRequestMethod("POST");//请求方式
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";" + "boundary=" + BOUNDARY);

            // The currently stored token, timestamp and member id go out as headers, each
            // defaulting to an empty string.
            connection.setRequestProperty("timestamp", Sputil.get(MemberApplication.getInstace(), "KNXTimestamp", ""));
            connection.setRequestProperty("token", Sputil.get(MemberApplication.getInstace(), "KNXTokenValue", ""));
            connection.setRequestProperty("userid", Sputil.get(MemberApplication.getInstace(), "KNXMEMBERID", ""));
            connection.setRequestProperty("appid", Urls.app_id);
            StringBuilder sb = new StringBuilder();
            String jsonParams = new Gson().toJson(paramsMap);
            String encryptParams = null;
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//判断手机的编译版本大于安卓8
                    encryptParams = AESUtil.javaOpensslEncrypt(jsonParams, Base64.getEncoder().encodeToString((Urls.AESKEY).getBytes()));//Java使用Base64的AESKEY实现AES加密
                } else {//判断手机的编译版本小于安卓8


                    encryptParams = AESUtil.javaOpensslEncrypt(jsonParams, Base64Utils.encode((Urls.AESKEY).getBytes()));//Android使用Base64的AESKEY实现AES加密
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
            }  Log.e("----------->", "encryptParams:" + encryptParams);

            sb.append("Content-Disposition: form-data; name=\"" + "encryptData" + "\"" + LINE_END);


            dos = new DataOutputStream(connection.getOutputStream());

            // Writes the single part: the opening delimiter, the Content-Disposition line, a
            // text/plain UTF-8 header, 8bit transfer encoding, an empty line, then the ciphertext
            // followed by CRLF.
            dos.write((PREFIX + BOUNDARY + LINE_END + sb.toString() + "Content-Type" + ": " + "text/plain" + "; " + "charset=" + "UTF-8" + LINE_END + "Content-Transfer-Encoding: " + "8bit" + LINE_END + LINE_END + encryptParams + LINE_END).getBytes());


            // The closing delimiter wraps the boundary in -- on both sides, which ends the
            // multipart body.
            dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
            dos.flush();

            // getInputStream sends the request and throws for an HTTP error status, which lands in
            // the catch and leaves result null.
            InputStream in = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            // 使用字符缓存流-BufferedReader读取
            reader = new BufferedReader(inputStreamReader);

            String line = "";
            result = "";
            // readLine drops line breaks, so a reply spread over several lines is joined with
            // nothing between the lines.
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            dos.close();
            connection.disconnect();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Null when an exception occurred before the read loop began; a failure during reading
        // returns the text read so far.
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("--------->", "-------result:" + result);
        if (result != null) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//判断手机的编译版本大于安卓8
                    result = AESUtil.aesDecrypt(result, Base64.getEncoder().encodeToString((Urls.AESKEY).getBytes()));
                } else {//判断手机的编译版本小于安卓8

                    result = AESUtil.aesDecrypt(result, Base64Utils.encode((Urls.AESKEY).getBytes()));
                }
            } catch (Exception e) {
                // A failed decryption leaves the raw text; if that is not JSON, the parse below
                // rejects it and false is reported.
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                // Only code 0 counts as success; a missing code gives an empty string and is
                // reported as false.
                if (code.equals("0")) {
                    ToolTokenBean tokenBean = new Gson().fromJson(result, ToolTokenBean.class);
                    // Both values are saved before the listener runs, so a listener reading them
                    // from Sputil, as the one in EncryptInterceptor does, sees the new token.
                    Sputil.save(MemberApplication.getInstace(), "KNXTokenValue", tokenBean.getTokenData().getTokenValue());
                    Sputil.save(MemberApplication.getInstace(), "KNXTimestamp", tokenBean.getTokenData().getTimestamp());
                    mTokenListener.onGetToken(true, result);

                } else {
                    mTokenListener.onGetToken(false, result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mTokenListener.onGetToken(false, result);
            }


        } else {
            mTokenListener.onGetToken(false, result);
        }
    }
}
