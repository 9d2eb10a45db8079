package com.fennolor.base;

import java.io.IOException;

/** 血氧仪数据来源（如 BLE 通知缓冲）。 */
public interface Ireader {
    /** Copies up to buffer.length received bytes into buffer; returns how many. */
    int read(byte[] buffer) throws IOException;

    /** Bytes received and not yet read. */
    int available() throws IOException;

    /** Drops the bytes received so far. */
    void clean();

    void close();
}
