/*
 * Pools frame descriptors that record where a frame sits in a byte buffer, along with its kind,
 * data length, end index, sequence index and extracted bytes. obtain(byte[]) takes a frame from a
 * shared singly linked free list, or allocates a new one when the list is empty. recycle clears
 * the descriptor fields and pushes the frame back while fewer than 128 are pooled. Both list
 * operations run under one static lock.
 */
package com.rennevex.core.frame;

public class RecycleFrame {
    private byte[] value;
    private int startIndex;
    private int type;
    private static final int TYPE_INS_FRAME = 1;

    private static final int TYPE_ECG_FRAME = TYPE_INS_FRAME + 1;

    private int sequenceIndex;
    private int dataLen;
    private int endIndex;

    private byte[] frameValue;

    /**
     * Public counter that is reset to 0 both when a frame is obtained and when it is recycled.
     */
    public int retryIfNotSkip;

    private RecycleFrame next;

    private static RecycleFrame sRecycleBin;
    private static final Object sFrameSync = new Object();
    private static volatile int sRecycleCount;
    /**
     * A frame recycled while the bin already holds 128 is not linked in and is left for the
     * garbage collector.
     */
    private static final int MAX_RECYCLE = 128;

    private static RecycleFrame obtain() {
        synchronized (sFrameSync) {
            RecycleFrame frame;
            if (sRecycleBin == null) {
                frame = new RecycleFrame();
            } else {
                frame = sRecycleBin;
                sRecycleBin = sRecycleBin.next;
                sRecycleCount--;
                // Detaches the popped frame so that it holds no link into the pool.
                frame.next = null;
            }
            return frame;
        }
    }

    public static RecycleFrame obtain(byte[] value) {
        RecycleFrame frame = obtain();
        frame.value = value;
        frame.retryIfNotSkip = 0;
        return frame;
    }

    public void recycle() {
        // Fields are cleared before the frame rejoins the pool, so a reused frame starts with type
        // 0, which is neither ECG nor instruction. The caller must drop its reference afterwards,
        // because obtain may hand this object to another user.
        value = null;
        frameValue = null;
        startIndex = 0;
        type = 0;
        endIndex = 0;
        dataLen = 0;
        sequenceIndex = 0;
        retryIfNotSkip = 0;
        synchronized (sFrameSync) {
            if (sRecycleCount < MAX_RECYCLE) {
                next = sRecycleBin;
                sRecycleBin = this;
                sRecycleCount++;
            }
        }
    }

    /**
     * Private, so frames come only from obtain.
     */
    private RecycleFrame() {
    }

    public byte[] value() {
        return value;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int startIndex() {
        return startIndex;
    }

    public void setEcgFrame(int dataLen, int endIndex) {
        this.type = TYPE_ECG_FRAME;
        this.dataLen = dataLen;
        this.endIndex = endIndex;
    }

    public void setInsFrame(int dataLen, int endIndex) {
        this.type = TYPE_INS_FRAME;
        this.dataLen = dataLen;
        this.endIndex = endIndex;
    }

    public void setFrameValue(byte[] frameValue) {
        this.frameValue = frameValue;
    }

    public boolean isEcgFrame() {
        return type == TYPE_ECG_FRAME;
    }

    public boolean isInsFrame() {
        return type == TYPE_INS_FRAME;
    }

    public int dataLength() {
        return dataLen;
    }

    public int endIndex() {
        return endIndex;
    }

    public void setSequenceIndex(int sequenceIndex) {
        this.sequenceIndex = sequenceIndex;
    }

    public int sequenceIndex() {
        return sequenceIndex;
    }

    public byte[] getFrameValue() {
        return frameValue;
    }
}
