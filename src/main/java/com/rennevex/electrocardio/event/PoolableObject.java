package com.rennevex.electrocardio.event;

/**
 * Implemented by CEvent so pooled instances can be cleared between uses.
 */
public interface PoolableObject {

    /**
     * Resets any data that needs to be reset.
     */
    void reset();
}
