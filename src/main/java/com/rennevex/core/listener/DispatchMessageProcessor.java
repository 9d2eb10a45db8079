/*
 * Declares two operations that each take a raw byte array, one aimed at a buffer and one at a
 * remote side.
 */
package com.rennevex.core.listener;

public interface DispatchMessageProcessor {
    void sendValuesToBuffer(byte[] values);

    void sendValuesToRemote(byte[] values);
}
