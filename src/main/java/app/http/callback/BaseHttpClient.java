/*
 * Sends JSON POST and GET requests on a shared thread pool and reports each outcome through the
 * ResponseListener callbacks that subclasses override. Each request opens an HttpURLConnection
 * with 10-second connect and read timeouts and reads the body only on HTTP 200. It parses that
 * body into a result object and dispatches: onResult for POST or onSuccess for GET when the parsed
 * code is 200, and onError otherwise. Callbacks run on the pool thread that executes the task.
 */
package app.http.callback;

import android.util.Log;

import app.sdk.core.model.CodeMessage;
import app.sdk.core.util.JsonUtil;
import app.sdk.core.util.ThreadPool;

import com.sinocare.multicriteriasdk.auth.BaseHttpResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public abstract class BaseHttpClient implements ResponseListener {
    public static final String TAG = "b";

    public void postJson(String url, String json) {
        // The call returns at once; the outcome arrives only through the callbacks.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //Proxy.NO_PROXY：不适用代理发送请求
                    URL url_path = new URL(url);
                    // NO_PROXY bypasses any system proxy, unlike getJson, which opens the
                    // connection with the default proxy selection.
                    HttpURLConnection httpURLConnection =
                            (HttpURLConnection) url_path.openConnection(Proxy.NO_PROXY);
                    //请求超时时间    （客户端链接服务器超时时间）
                    final int TIME_OUT = 10000;
                    httpURLConnection.setConnectTimeout(TIME_OUT);
                    //读取超时时间   （客户端从输流中读取数据超时时间）
                    httpURLConnection.setReadTimeout(TIME_OUT);

                    //post
                    httpURLConnection.setRequestMethod("POST");

                    //设置请求参数类型，此处的请求参数类型是json
                    httpURLConnection.setRequestProperty("Content-Type", "application/Json" + "; charset=UTF-8");
                    //设置请求编码字符集
                    httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");

                    //设置允许输出流写数据
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);//不使用缓存

                    //1.向服务器建立链接
                    httpURLConnection.connect();

                    //2.获取输出流对象写数据
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    // A null json sends an empty body rather than throwing.
                    outputStream.write(json != null ? json.getBytes() : "".getBytes());
                    outputStream.flush();
                    // The body must be fully written before getResponseCode, which completes the
                    // request and waits for the status line.
                    outputStream.close();

                    //3.从服务器获取响应的数据
                    int responseCode = httpURLConnection.getResponseCode();
                    String responseMessage = httpURLConnection.getResponseMessage();

                    // Only an HTTP 200 body is parsed; any other status, e.g. 404, goes to onError
                    // with the HTTP code and reason phrase.
                    if (responseCode == HttpURLConnection.HTTP_OK) {//成功
                        //4.获取输入流对象
                        InputStream inputStream = httpURLConnection.getInputStream();
                        String responseJson = readToString(inputStream);
                        BaseHttpResult result = JsonUtil.fromJson(responseJson, BaseHttpResult.class);

                        // A null result means the body could not be read or parsed, so the HTTP
                        // code and message are reported instead.
                        if (result != null) {
                            // The code inside the JSON decides success separately from the HTTP
                            // status, so a 200 response carrying code 500 still ends in
                            // onError(500, msg).
                            if (result.getCode() == 200) {
                                onResult(result);
                            } else {
                                onError(result.getCode(), result.getMsg());
                            }
                        } else {
                            // Appending an empty string turns a null reason phrase into the text
                            // "null" instead of passing null.
                            onError(responseCode, responseMessage + "");
                        }


                    } else {//失败
                        onError(responseCode, responseMessage + "");
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // URL and I/O failures, including timeouts, are all reported with the fixed
                    // code 10004 and the exception message.
                    onError(10004, e.getMessage() + "");
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(10004, e.getMessage() + "");
                }
            }
        });
    }

    public void getJson(String url) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // GET 请求
                    URL url_path = new URL(url);
                    // Unlike postJson, this uses the default proxy selection and sends no body.
                    HttpURLConnection httpURLConnection =
                            (HttpURLConnection) url_path.openConnection();
                    //请求超时时间    （客户端链接服务器超时时间）
                    final int TIME_OUT = 10000;
                    httpURLConnection.setConnectTimeout(TIME_OUT);
                    httpURLConnection.setReadTimeout(TIME_OUT);
                    httpURLConnection.setRequestMethod("GET");

                    //设置请求参数类型，此处的请求参数类型是json
                    httpURLConnection.setRequestProperty("Content-Type", "application/Json" + "; charset=UTF-8");
                    //设置请求编码字符集
                    httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");

                    //1.向服务器建立链接
                    httpURLConnection.connect();

                    int responseCode = httpURLConnection.getResponseCode();
                    String responseMessage = httpURLConnection.getResponseMessage();

                    if (responseCode == HttpURLConnection.HTTP_OK) {//成功

                        //4.获取输入流对象
                        InputStream inputStream = httpURLConnection.getInputStream();
                        String responseJson = readToString(inputStream);
                        // GET responses parse into CodeMessage and go to onSuccess, whereas POST
                        // responses use BaseHttpResult and onResult.
                        CodeMessage result = JsonUtil.fromJson(responseJson, CodeMessage.class);
                        if (result != null) {
                            if (result.getCode() == 200) {
                                onSuccess(result);
                            } else {
                                onError(result.getCode(), result.getMsg());
                            }
                        } else {
                            onError(responseCode, responseMessage + "");
                        }
                    } else {//失败
                        onError(responseCode, responseMessage + "");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    onError(10004, e.getMessage() + "");
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(10004, e.getMessage() + "");
                }
            }
        });
    }

    /**
     * 读取网络数据
     */
    public final String readToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1; e.g. a 2500-byte body takes reads
            // of 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024];
            while (true) {
                int b = is.read(buf);
                if (b == -1) {
                    break;
                }
                baos.write(buf, 0, b);
            }
            baos.close();
            is.close();
            // The bytes are decoded with the platform default charset.
            return baos.toString();
        } catch (Exception e) {
            // On any read failure the stream is closed quietly and null is returned to the caller.
            Log.e(TAG, e.toString());
            try {
                is.close();
            } catch (Exception ignored) {
            }
            return null;
        }
    }

}
