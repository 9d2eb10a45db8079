/*
 * Serializes one OTA chunk into a packet: a 0x01 header, the sequence index, its bitwise inverse,
 * the payload, and a CRC-16 of the payload written as a big-endian short.
 */
package com.rennevex.bluetooth.ota;

import com.rennevex.bluetooth.util.Crc16Utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Frame {

    private byte header;
    private byte sequenceIndex;
    private byte[] data;
    private ByteBuffer buffer;

    private Frame() {

    }

    public Frame(int size) {
        // The five extra bytes hold the header, the index, the inverted index and the two-byte
        // CRC, so data must be at most size bytes.
        buffer = ByteBuffer.allocate(size + 5);
        header = 0x01;
    }

    public void setSequenceIndex(byte sequenceIndex) {
        this.sequenceIndex = sequenceIndex;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] toByteArray() {
        ((Buffer) buffer).clear();
        buffer.put(header);
        buffer.put(sequenceIndex);
        byte invertIndex = (byte) ~sequenceIndex;
        buffer.put(invertIndex);
        buffer.put(data);
        int crc = Crc16Utils.calCrc16(data, 0, data.length);
        buffer.putShort((short) crc);
        return buffer.array();
    }
}
