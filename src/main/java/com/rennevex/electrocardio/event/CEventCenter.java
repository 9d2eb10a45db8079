package com.rennevex.electrocardio.event;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Static, process-wide event bus. All listener access goes through mListenerLock.
 */
public class CEventCenter {

    public static final String SYMBOLIC_NAME = "EventCenter";

    /**
     * All listeners.
     */
    private static final LinkedList<I_CEventListener> mListeners = new LinkedList<>();

    /**
     * Object lock for synchronization in order to control access to {@link #mListeners}.
     */
    private static final Object mListenerLock = new Object();

    /**
     * Holds up to 256 idle CEvent objects for reuse by dispatchEvent.
     */
    private static final CEvenObjPool mPool = new CEvenObjPool(256);

    /**
     * Registers an event listener.
     *
     * @param listener The event listener.
     */
    public static void registerEventListener(I_CEventListener listener) {

        if (listener == null) {
            return;
        }

        synchronized (mListenerLock) {

            // A listener already registered, by equals, is not added twice, so each listener gets
            // each event at most once.
            if (mListeners.contains(listener)) {
                return;
            }

            mListeners.add(listener);
        }
    }

    /**
     * Unregisters an event listener.
     *
     * @param listener The event listener.
     */
    public static void unregisterEventListener(I_CEventListener listener) {

        if (listener == null || mListeners.isEmpty()) {
            return;
        }

        synchronized (mListenerLock) {
            // Matches by identity and removes every matching entry.
            for (Iterator<I_CEventListener> it = mListeners.iterator(); it.hasNext();) {
                I_CEventListener l = it.next();
                if (l == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Dispatches event to registered listeners in FIFO manner.
     *
     * @param id Event ID.
     * @param code Result code.
     * @param data Event data.
     */
    public static void dispatchEvent(int id, int code, Object data) {
        // The pooled event is filled in here and recycled after dispatch, so callers never own it.
        CEvent event = mPool.get();
        event.eventId = id;
        event.resultCode = code;
        event.data = data;
        dispatchEvent(event);
    }

    /**
     * Dispatches an event to all registered listeners.
     *
     * @param event The non-null event object.
     *
     * @see {@link #registerEventListener(I_CEventListener)}
     * @see {@link #unregisterEventListener(I_CEventListener)}
     */
    public static void dispatchEvent(CEvent event) {

        if (mListeners.isEmpty()) {
            return;
        }

        if (event != null) {
            // Listeners run in registration order on the dispatching thread while the lock is
            // held. They must not register or unregister from inside onCEvent, because that
            // changes the list during iteration.
            synchronized (mListenerLock) {
                for (I_CEventListener listener : mListeners) {
                    listener.onCEvent(event.eventId, event.resultCode, event.data);
                }
            }
            // Listeners receive the field values, not the event itself, so recycling it here is
            // fine. The data object is still shared with them.
            mPool.returnObj(event);
        }

    }

}
