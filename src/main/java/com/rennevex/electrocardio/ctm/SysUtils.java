package com.rennevex.electrocardio.ctm;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Directories and device facts handed to the firmware client through CtmSdkContext.
 */
class SysUtils {

    static String getCacheDir(Context context) {
        return context == null ? null : context.getCacheDir().getAbsolutePath();
    }

    static String getNativeLibraryDir(Context context) {
        return context == null ? null : context.getApplicationInfo().nativeLibraryDir;
    }

    /**
     * Stable for one phone and firmware build, and needs no permission: a name-based UUID of the
     * build's identifying fields.
     */
    static String getDeviceId() {
        String seed = Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE
                + "|" + Build.BOARD + "|" + Build.HARDWARE + "|" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * 手机品牌，型号
     */
    static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL;
    }

    static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
