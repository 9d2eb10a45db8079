package com.rennevex.core.retry;

/**
 * A message held by {@link MessageScheduler} until its receipt arrives. The key names the receipt
 * that settles it; a newer message with the same key replaces an older one.
 */
public abstract class Message<T> {

    public abstract T generateKey();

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
