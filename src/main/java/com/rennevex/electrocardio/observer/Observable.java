/*
 * Generic observer registry backed by a list that each method here locks before changing.
 * Attaching ignores null and anything already registered, detaching removes the matching entry,
 * and detachAll empties the list.
 */
package com.rennevex.electrocardio.observer;

import java.util.ArrayList;

public abstract class Observable<T> {

    /**
     * Subclasses read this list to notify observers; locking on it, as these methods do, keeps
     * notifications from racing attach and detach.
     */
    protected final ArrayList<T> mObservers = new ArrayList<T>();

    public void attachObserver(T observer) {
        if (observer == null) {
            return;
        }
        synchronized (this.mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void detachObserver(T observer) {
        if (observer == null) {
            return;
        }
        synchronized (this.mObservers) {
            int index = mObservers.indexOf(observer);
            if (index == -1) {
                return;
            }
            mObservers.remove(index);
        }
    }

    public void detachAll() {
        synchronized (this.mObservers) {
            mObservers.clear();
        }
    }
}
