package com.rennevex.core.retry;

/**
 * A device command waiting for its receipt. Each time the wait runs out it is handed back to be
 * sent again, up to MAX_RETRY_TIMES resends; the expiry after the last resend is the timeout.
 */
public class RetryMessage extends Message<Byte> {

    static final int MAX_RETRY_TIMES = 3;

    private final byte commandName;
    private final byte[] data;
    private int expiredTimes;

    public RetryMessage(byte commandName, byte[] data) {
        this.commandName = commandName;
        this.data = data;
    }

    /**
     * The command byte.
     */
    @Override
    public Byte generateKey() {
        return commandName;
    }

    /**
     * A receipt code is the command byte with the high bit set: 0x86 answers 0x06.
     */
    @Override
    boolean isSettledBy(Byte receipt) {
        return receipt == (byte) (commandName | 0x80);
    }

    public byte[] getData() {
        return data;
    }

    @Override
    void onExpired() {
        expiredTimes++;
    }

    @Override
    public boolean timeout() {
        return expiredTimes > MAX_RETRY_TIMES;
    }
}
