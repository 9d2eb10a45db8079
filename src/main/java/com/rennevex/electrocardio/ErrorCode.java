package com.rennevex.electrocardio;

/**
 * Result of an Engine request: ERR_OK means the request was issued (callers compare the code with
 * 1); the device's or server's answer comes later through IEngineEventHandler.
 */
public enum ErrorCode {
    ERR_OK(1),
    ERR_NOT_INITIALIZED(-1),
    ERR_REFUSED(-2),
    ERR_PARAMS_ILLEGAL(-3),
    ERR_NO_LOCATION_PERMISSION(-4);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
