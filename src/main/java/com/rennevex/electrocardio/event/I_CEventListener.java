package com.rennevex.electrocardio.event;

/**
 * Event listener receives events from {@link CEventCenter}.
 *
 */
public interface I_CEventListener {

    /**
     * Called when an event is dispatched to the listeners.
     *
     * @param messageId The ID of the dispatched event.
     * @param result The result code of the event.
     * @param message The event data.
     */
    void onCEvent(int messageId, int result, Object message);
}
