/*
 * Builds the firmware-upgrade client by wrapping the given Android Context in an anonymous
 * CtmSdkContext, which supplies storage, cache and native-library directories plus device and
 * system details, then passes that context and the listener to CtmClientImpl.
 */
package com.rennevex.electrocardio.ctm;

import android.content.Context;

import com.rennevex.electrocardio.util.Utils;

/**
 * 固件升级-管理类
 */
public class CtmManager {
    /**
     * 创建{@link CtmClient}实例对象
     * @param context context对象
     * @param listener 回调监听器
     * @return ctm客户端接口
     */
    public static CtmClient createCtmInstance(Context context, CtmClientListener listener) {
        // Each getter calls its helper again on every invocation rather than caching, so the
        // returned paths and details are computed from the captured context when used.
        CtmSdkContext context1 = new CtmSdkContext() {
            @Override
            public String getConfigDir() {
                return Utils.getAppStorageDir(context);
            }

            @Override
            public String getDataDir() {
                return SysUtils.getCacheDir(context);
            }

            @Override
            public String getPluginDir() {
                return SysUtils.getNativeLibraryDir(context);
            }

            @Override
            public String getDeviceId() {
                return SysUtils.getDeviceId();
            }

            @Override
            public String getDeviceInfo() {
                return SysUtils.getDeviceInfo();
            }

            @Override
            public String getSystemInfo() {
                return SysUtils.getSystemInfo();
            }
        };
        return new CtmClientImpl(context1, listener);
    }
}
