/*
 * Posts form parameters to one fixed endpoint, Urls.HOST + Urls.GetToken, with 30-second connect
 * and read timeouts. The OkHttpUtils wrapper calls parseNetworkResponse to read the body as a
 * string, then passes that string to onResponse, which hands it to the listener.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;
import android.util.Log;

import com.rennevex.knxmember.presenter.Urls;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 網絡請求工具類
 */
public class OkHttpAskUtils {
    public static void initHttp(Context context, Map<String, String> params, final onRequestListener<String> onRequestListener) {
        //required parameters
        PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.GetToken)
                .params(params);
        //optional method
        builder.build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read here once, and the string result is what onResponse
                        // later receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every error the wrapper reports ends up as noNetwork; this class never
                        // calls requestFailed.
                        onRequestListener.noNetwork();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                         String json = response.toString();
                        Log.e("----------","---------"+json);
                        // Any response counts as success, even one carrying a server error code,
                        // so callers such as KnxTokenUtil check the code themselves.
                        onRequestListener.requestSuccess(json);
                    }





                });

    }

}
