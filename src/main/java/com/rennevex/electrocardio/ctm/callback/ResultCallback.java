package com.rennevex.electrocardio.ctm.callback;

import com.rennevex.electrocardio.ErrorInfo;

import java.io.IOException;

/**
 * 回调类
 * @param <T> 泛型
 */
public interface ResultCallback<T> {
    /**
     * on success
     * @param result 回调结果
     * @throws IOException IOException
     */
    void onSuccess(T result) throws IOException;

    /**
     * on failure
     * @param exception 异常信息
     */
    void onFailure(ErrorInfo exception);
}
