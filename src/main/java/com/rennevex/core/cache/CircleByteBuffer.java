package com.rennevex.core.cache;

/**
 * Fixed-size ring of received bytes. Reading copies bytes out without consuming them when asked
 * to, so a parser can look at everything buffered and then consume only what it used. When a
 * write does not fit, the oldest unread bytes are overwritten. Not synchronized: the owner guards
 * it.
 */
public class CircleByteBuffer {

    private final byte[] buffer;
    private int readIndex;
    private int readableBytes;

    public CircleByteBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    public void write(byte[] bytes) {
        int length = bytes.length;
        int from = 0;
        // Only the newest capacity bytes of an oversized write can be kept.
        if (length > buffer.length) {
            from = length - buffer.length;
            length = buffer.length;
        }
        int overflow = readableBytes + length - buffer.length;
        if (overflow > 0) {
            updateReadIndex(overflow);
        }
        int writeIndex = (readIndex + readableBytes) % buffer.length;
        int first = Math.min(length, buffer.length - writeIndex);
        System.arraycopy(bytes, from, buffer, writeIndex, first);
        System.arraycopy(bytes, from + first, buffer, 0, length - first);
        readableBytes += length;
    }

    public int getReadableBytes() {
        return readableBytes;
    }

    /**
     * Copies up to length unread bytes, oldest first; null when there is nothing to read. With
     * keepReadIndex the bytes stay unread until updateReadIndex consumes them.
     */
    public byte[] read(int length, boolean keepReadIndex) {
        length = Math.min(length, readableBytes);
        if (length <= 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        int first = Math.min(length, buffer.length - readIndex);
        System.arraycopy(buffer, readIndex, bytes, 0, first);
        System.arraycopy(buffer, 0, bytes, first, length - first);
        if (!keepReadIndex) {
            updateReadIndex(length);
        }
        return bytes;
    }

    /**
     * Consumes offset bytes, at most as many as are unread.
     */
    public void updateReadIndex(int offset) {
        offset = Math.max(0, Math.min(offset, readableBytes));
        readIndex = (readIndex + offset) % buffer.length;
        readableBytes -= offset;
    }

    public void clear() {
        readIndex = 0;
        readableBytes = 0;
    }
}
