package com.rennevex.core.retry;

/**
 * A message held by {@link MessageScheduler} until its receipt arrives. A newer message with the
 * same key replaces an older one.
 */
public abstract class Message<T> {

    public abstract T generateKey();

    /**
     * Whether a receipt settles this message; by default the receipt carries the message's key.
     */
    boolean isSettledBy(T receipt) {
        return generateKey().equals(receipt);
    }

    /**
     * Called by the scheduler each time the wait for the receipt has run out, before the message is
     * handed to the callback.
     */
    void onExpired() {
    }

    /**
     * True when no further wait follows: the callback's handling of this expiry is the last one.
     * A plain message is handed back once.
     */
    public boolean timeout() {
        return true;
    }
}
