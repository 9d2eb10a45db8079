/*
 * Adds four headers to each connection the base downloader opens for an image.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;

import com.rennevex.knxmember.presenter.Urls;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Image downloads carry the same app id, user id, timestamp and token headers as the app's other
 * server requests.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        connection.setRequestProperty("appid", Urls.app_id);
        // Values are read from Sputil under these keys with an empty default, and each of the four
        // headers is set on every request.
        connection.setRequestProperty("userid", Sputil.get(context, "KNXMEMBERID", ""));
        connection.setRequestProperty("timestamp", Sputil.get(context, "KNXTimestamp", ""));
        connection.setRequestProperty("token", Sputil.get(context, "KNXTokenValue", ""));
        return connection;
    }
}
