package com.rennevex.electrocardio.ctm.callback;

import com.rennevex.electrocardio.ErrorInfo;
import com.rennevex.electrocardio.ctm.CtmClient;

/**
 * 检测固件升级回调
 * @param <T> 泛型
 */
public abstract class InspectFirmwareResultCallback<T> implements ResultCallback<T> {
    /**
     * on success
     * @param result 检测固件升级回调
     */
    @Override
    public void onSuccess(T result) {
        onFirmwareUpgrade(result);
    }

    /**
     * on failure
     * @param exception 异常信息
     */
    @Override
    public void onFailure(ErrorInfo exception) {
        // Every failure is first reported as "no upgrade", whatever its code.
        onFirmwareUpgradeNone();

        // Only CODE_ERROR (3) also reaches onError. HTTP, BIS, no-upgrade and file errors stop
        // above.
        if (exception.code == CtmClient.CODE_ERROR) {
            onError(exception);
        }
    }

    /**
     * on固件升级
     * @param result 结果
     */
    public abstract void onFirmwareUpgrade(T result);

    /**
     * on 固件升级为空
     */
    public abstract void onFirmwareUpgradeNone();

    /**
     * on error
     * @param exception 异常信息
     */
    public abstract void onError(ErrorInfo exception);
}
