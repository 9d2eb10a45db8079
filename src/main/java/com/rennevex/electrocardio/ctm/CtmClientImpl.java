/*
 * Each public call queues a task on the client's single thread through run(); the task reads the
 * server setting, builds the request URL, fetches the body with get() and ends in a success or
 * failure callback. get() is the only method that touches the network, and it updates
 * networkState, which is read and written only on the client thread, so listener reports come from
 * that thread as well. After release() the executor refuses new work, and run() then reports the
 * failure at once on the caller's thread.
 */
package com.rennevex.electrocardio.ctm;

import android.net.Uri;
import android.text.TextUtils;

import com.rennevex.electrocardio.ErrorInfo;
import com.rennevex.electrocardio.ctm.callback.InspectFirmwareResultCallback;
import com.rennevex.electrocardio.ctm.callback.ResultCallback;
import com.rennevex.electrocardio.ctm.upgrade.UpgradeDTO;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * HTTP client of the firmware service. Requests run one at a time on the client's own thread, and
 * callbacks are made from that thread.
 * <p>
 * The service address is the setting {@link #SERVER_PROPERTY}; without it every inspection fails
 * with CODE_HTTP_ERROR. An inspection is GET {server}/firmware/inspect with the device's
 * productType, appId, model, hardwareVersion and version plus the phone's deviceId, deviceInfo and
 * systemInfo; the answer is JSON {code, msg, data}, code 0 meaning success and data holding the
 * upgrade (version, license, force, description, size, releaseDate) or null when there is none.
 * The license is the link of the firmware file, absolute or relative to the server.
 */
class CtmClientImpl extends CtmClient {

    static final String SERVER_PROPERTY = "rennevex.ctm.server";

    /**
     * Used for both the connect and each read, so a stalled server fails its request after about
     * 15 s per phase instead of blocking the single thread and every request queued behind it.
     */
    private static final int TIMEOUT_MILLIS = 15 * 1000;

    private final CtmSdkContext sdkContext;
    private final CtmClientListener listener;
    /**
     * One thread runs requests strictly in submission order, which is why networkState needs no
     * locking; the daemon flag keeps this idle thread from holding the process open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "CtmClient");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Last reported reachability of the service: -1 unknown, 0 unreachable, 1 reachable.
     */
    private int networkState = -1;

    CtmClientImpl(CtmSdkContext sdkContext, CtmClientListener listener) {
        this.sdkContext = sdkContext;
        this.listener = listener;
    }

    @Override
    public void release() {
        // shutdownNow interrupts the running request and drops queued ones without calling their
        // callbacks; later calls are rejected and reported by run().
        executor.shutdownNow();
    }

    @Override
    public void inspectFirmwareUpgrade(int productType, String appId, String model, String hardwareVersion,
                                       String version, InspectFirmwareResultCallback<UpgradeDTO> callback) {
        run(callback, () -> {
            // Read on every request, so changing the property takes effect from the next call.
            String server = System.getProperty(SERVER_PROPERTY);
            if (TextUtils.isEmpty(server)) {
                callback.onFailure(new ErrorInfo(CODE_HTTP_ERROR, "firmware server not set"));
                return;
            }
            String url = Uri.parse(server).buildUpon().appendEncodedPath("firmware/inspect")
                    .appendQueryParameter("productType", String.valueOf(productType))
                    .appendQueryParameter("appId", appId)
                    .appendQueryParameter("model", model)
                    .appendQueryParameter("hardwareVersion", hardwareVersion)
                    .appendQueryParameter("version", version)
                    .appendQueryParameter("deviceId", sdkContext.getDeviceId())
                    .appendQueryParameter("deviceInfo", sdkContext.getDeviceInfo())
                    .appendQueryParameter("systemInfo", sdkContext.getSystemInfo())
                    .build().toString();
            String body;
            try {
                // The body is always decoded as UTF-8, whatever charset the response declares.
                body = new String(get(url), StandardCharsets.UTF_8);
            } catch (IOException e) {
                callback.onFailure(new ErrorInfo(CODE_HTTP_ERROR, e.getMessage()));
                return;
            }
            UpgradeDTO upgrade;
            try {
                JSONObject reply = new JSONObject(body);
                // A reply without a code counts as -1 and fails like any non-zero code; optString
                // gives "" when msg is missing.
                if (reply.optInt("code", -1) != 0) {
                    callback.onFailure(new ErrorInfo(CODE_BIS_ERROR, reply.optString("msg")));
                    return;
                }
                JSONObject data = reply.optJSONObject("data");
                // optJSONObject yields null for a missing key, a JSON null or a non-object value,
                // and all three mean no upgrade.
                if (data == null) {
                    callback.onFailure(new ErrorInfo(CODE_DIRECT_UPGRADE_NONE, reply.optString("msg")));
                    return;
                }
                // version and license are required: getString throws JSONException when either is
                // absent, giving CODE_ERROR below, while force defaults to false and the text
                // fields to "". A malformed license makes resolve throw MalformedURLException, an
                // IOException that leaves this lambda and is reported by run() as CODE_ERROR.
                upgrade = new UpgradeDTO(
                        data.getString("version"),
                        resolve(server, data.getString("license")),
                        data.optBoolean("force"),
                        data.optString("description"),
                        data.optString("size"),
                        data.optString("releaseDate"));
            } catch (JSONException e) {
                callback.onFailure(new ErrorInfo(CODE_ERROR, e.getMessage()));
                return;
            }
            callback.onSuccess(upgrade);
        });
    }

    /**
     * Downloads the firmware named by the license link into the data dir and reports its path.
     */
    @Override
    public void downloadFirmwareLicenseFile(String link, ResultCallback<String> callback) {
        run(callback, () -> {
            byte[] firmware;
            try {
                // With no server set, resolve returns link unchanged, so it must then be absolute;
                // a bad URL raises MalformedURLException inside this try and ends as
                // CODE_HTTP_ERROR.
                firmware = get(resolve(System.getProperty(SERVER_PROPERTY), link));
            } catch (IOException e) {
                callback.onFailure(new ErrorInfo(CODE_HTTP_ERROR, e.getMessage()));
                return;
            }
            String name = Uri.parse(link).getLastPathSegment();
            if (name != null) {
                name = new File(name).getName();
            }
            // A missing or empty name falls back to "firmware.bin"; an earlier download with the
            // same name is overwritten.
            File file = new File(new File(sdkContext.getDataDir(), "firmware"),
                    TextUtils.isEmpty(name) ? "firmware.bin" : name);
            // The mkdirs result is not checked; if the folder can't be made, FileOutputStream
            // throws and the call ends with CODE_CREATE_FILE_ERROR.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(firmware);
            } catch (IOException e) {
                callback.onFailure(new ErrorInfo(CODE_CREATE_FILE_ERROR, e.getMessage()));
                return;
            }
            callback.onSuccess(file.getAbsolutePath());
        });
    }

    /**
     * Lets request bodies throw IOException, which run() catches along with RuntimeException.
     */
    private interface Request {
        void run() throws IOException;
    }

    /**
     * Runs the request on the client thread; an exception thrown by a success callback is reported
     * to the same callback as CODE_ERROR.
     */
    private void run(ResultCallback<?> callback, Request request) {
        try {
            executor.execute(() -> {
                try {
                    request.run();
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(new ErrorInfo(CODE_ERROR, e.getMessage()));
                }
            });
        } catch (RejectedExecutionException released) {
            // Reached after release(); this callback runs on the caller's thread, not the client
            // thread.
            callback.onFailure(new ErrorInfo(CODE_ERROR, "client released"));
        }
    }

    private static String resolve(String server, String link) throws IOException {
        return TextUtils.isEmpty(server) ? link : new URL(new URL(server), link).toString();
    }

    private byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int status;
            try {
                // getResponseCode opens the connection and sends the request, so an IOException
                // here means the server gave no HTTP answer at all.
                status = connection.getResponseCode();
            } catch (IOException unreachable) {
                reportNetworkState(0);
                throw unreachable;
            }
            // Any HTTP answer, even 404 or 500, counts as reachable.
            reportNetworkState(1);
            // Only 200 is accepted; every other status, including other 2xx codes, fails with a
            // message holding the status and URL.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the body in 8 KiB chunks until read returns -1, so the whole response
                // ends up in memory.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Runs on success and on every failure path, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * Only changes are reported; since networkState starts at -1, the first completed request
     * always reports, and with a null listener the state is just recorded.
     */
    private void reportNetworkState(int state) {
        if (state != networkState) {
            networkState = state;
            if (listener != null) {
                listener.onNetworkConnectionStateChanged(state);
            }
        }
    }
}
