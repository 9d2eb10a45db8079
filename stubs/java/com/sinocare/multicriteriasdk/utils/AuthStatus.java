// Stand-in for the Sinocare SDK's authentication result: its code.
package com.sinocare.multicriteriasdk.utils;

public class AuthStatus {
    /** The only result the stand-in gives: the app holds no SDK licence. */
    public static final AuthStatus NOT_LICENSED = new AuthStatus(-1);

    private final int code;

    public AuthStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
