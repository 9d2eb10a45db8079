/*
 * A single OkHttpUtil is created lazily, and its one OkHttpClient carries every post. postDataAsyn
 * turns the map into a url-encoded form body, enqueues the call and hands the outcome to NetCall.
 */
package com.rennevex.knxmember.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain form posts on one shared OkHttpClient (no encryption, no session headers), used by the
 * firmware version check. Results come back on OkHttp's thread.
 */
public class OkHttpUtil {

    private static OkHttpUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public interface NetCall {
        void success(Call call, Response response);

        void failed(Call call, IOException e);
    }

    /**
     * Synchronized so that two first callers on different threads cannot create two instances,
     * each with its own client.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtil();
        }
        return sInstance;
    }

    public void postDataAsyn(String url, Map<String, String> params, final NetCall netCall) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        // enqueue returns at once. success receives the open Response, whose body the receiver has
        // to read and close.
        mClient.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only connection and I/O failures arrive here; an HTTP error status such as 500
                // still goes to success.
                netCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                netCall.success(call, response);
            }
        });
    }
}
