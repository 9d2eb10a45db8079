/*
 * Checked exception whose message lives in its own field: super() leaves Throwable's message null,
 * and the overridden getMessage returns the stored text instead.
 */
package com.rennevex.knxmember.bean;

public class WrValidPersonInfoException extends Exception {
    private String mExceptionMessage;


    /**
     * @param mExceptionMessage 错误信息
     */
    public WrValidPersonInfoException(String mExceptionMessage) {
        super();
        this.mExceptionMessage = mExceptionMessage;
    }

    @Override
    public String getMessage() {
        return mExceptionMessage;
    }


}
