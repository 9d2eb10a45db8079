package com.rennevex.electrocardio;

/**
 * An error reported to IEngineEventHandler.onError or to a CtmClient callback: a code (see the
 * CtmClient CODE_* constants; 257 for a file that cannot be opened) and a message.
 */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", message='" + message + "'}";
    }
}
