// Stand-in for the Sinocare SDK's authentication result: a code and its text.
package com.sinocare.multicriteriasdk.utils;

public class AuthStatus {
    /** The only result the stand-in gives: the app holds no SDK licence. */
    public static final AuthStatus NOT_LICENSED = new AuthStatus(-1, "未授权");

    private final int code;
    private final String msg;

    public AuthStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
