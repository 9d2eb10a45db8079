package com.rennevex.electrocardio.ctm;

import android.content.Context;

import com.rennevex.electrocardio.ctm.callback.InspectFirmwareResultCallback;
import com.rennevex.electrocardio.ctm.callback.ResultCallback;
import com.rennevex.electrocardio.ctm.upgrade.UpgradeDTO;

/**
 * 固件升级-客户端接口类
 */
public abstract class CtmClient {
    /**
     * ErrorInfo: 通用错误码
     */
    public static final int CODE_ERROR = 3;
    /**
     * ErrorInfo: 没有升级（一种特殊异常）
     */
    public static final int CODE_DIRECT_UPGRADE_NONE = 4;

    /**
     * ErrorInfo: 创建文件错误
     */
    public static final int CODE_CREATE_FILE_ERROR = 5;
    /**
     * ErrorInfo: HTTP请求错误
     */
    public static final int CODE_HTTP_ERROR = 1;
    /**
     * ErrorInfo: BIS错误
     */
    public static final int CODE_BIS_ERROR = 2;
    /**
     * 设备状态: BOOT
     */
    public static final int CODE_DEVICE_STATUS_BOOT = 1001;

    /**
     * 创建{@link CtmClient}实例对象
     * @param context context对象
     * @param listener 回调监听器
     * @return ctm客户端接口
     */
    public static CtmClient createInstance(Context context, CtmClientListener listener) {
        // Each call builds a new client through CtmManager rather than returning a shared one, so
        // every instance is independent and is torn down with its own release(). Failures reach
        // callbacks as ErrorInfo codes. Only CODE_ERROR is also passed on to onError by
        // InspectFirmwareResultCallback; the other codes end as "no upgrade".
        return CtmManager.createCtmInstance(context, listener);
    }

    /**
     * 释放接口
     */
    public abstract void release();

    /**
     * 检查是否有软件更新
     * @param productType 产品类型
     * @param appId  应用ID
     * @param model  型号
     * @param hardwareVersion 硬件版本
     * @param version 当前版本
     * @param callback 回调方法
     */
    public abstract void inspectFirmwareUpgrade(int productType, String appId, String model, String hardwareVersion, String version, InspectFirmwareResultCallback<UpgradeDTO> callback);

    /**
     * 下载固件授权文件
     * @param savePath 保存路径
     * @param callback 回调
     */
    public abstract void downloadFirmwareLicenseFile(String savePath, ResultCallback<String> callback);
}
