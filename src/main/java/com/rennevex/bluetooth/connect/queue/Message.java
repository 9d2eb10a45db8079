/*
 * Keeps a small pool of reusable byte-array holders. obtain takes a node off a singly linked free
 * list under one shared lock, or allocates a new one when the list is empty. recycle pushes the
 * node back only while fewer than MAX_RECYCLE nodes are pooled, so at most 32 are kept.
 */
package com.rennevex.bluetooth.connect.queue;

public class Message {

    private static final Object sFrameSync = new Object();
    private static final int MAX_RECYCLE = 32;
    private static Message sRecycleBin;
    private static volatile int sRecycleCount;
    private byte[] value;
    private Message next;

    private Message() {
    }

    private static Message obtain() {
        synchronized (sFrameSync) {
            final Message message;
            if (null == sRecycleBin) {
                message = new Message();
            } else {
                message = sRecycleBin;
                sRecycleBin = message.next;
                --sRecycleCount;
                message.next = null;
            }
            return message;
        }
    }

    public static Message obtain(byte[] value) {
        Message message = obtain();
        message.value = value;
        return message;
    }

    /**
     * The value reference stays on the pooled node; obtain(byte[]) overwrites it when the node is
     * reused.
     */
    public void recycle() {
        synchronized (sFrameSync) {
            if (sRecycleCount < MAX_RECYCLE) {
                next = sRecycleBin;
                sRecycleBin = this;
                ++sRecycleCount;
            }
        }
    }

    public byte[] value() {
        return value;
    }
}
