package com.rennevex.knxmember.utils;

import android.content.Context;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.presenter.Urls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Posts form fields with files as one multipart request. The multipart body is not touched by
 * EncryptInterceptor, so the fields go encrypted by hand in the single "encryptData" part with the
 * session headers, each file as a part named by its map key. The reply is handed back as it came
 * (still encrypted) to the listener on the main thread.
 */
public class FileUpload {

    public interface UploadListener {
        void onUploadEnd(boolean isSuccess, String responseMsg);
    }

    private final String url;
    private final Map<String, String> params;
    private final Map<String, File> files;
    private final UploadListener listener;

    public FileUpload(String url, Map<String, String> params, Map<String, File> files, UploadListener listener) {
        this.url = url;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    public void execute() {
        Context context = MemberApplication.getInstace();
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addHeader("appid", Urls.app_id)
                .addHeader("userid", Sputil.get(context, "KNXMEMBERID", ""))
                .addHeader("timestamp", Sputil.get(context, "KNXTimestamp", ""))
                .addHeader("token", Sputil.get(context, "KNXTokenValue", ""))
                .addParams("encryptData", GetEncryptParamsStringUtils.getEncryptParams(params));
        for (Map.Entry<String, File> file : files.entrySet()) {
            builder.addFile(file.getKey(), file.getValue().getName(), file.getValue());
        }
        builder.build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onUploadEnd(false, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                listener.onUploadEnd(true, response);
            }
        });
    }
}
