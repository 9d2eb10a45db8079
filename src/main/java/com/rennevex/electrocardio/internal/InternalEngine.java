/*
 * Base engine that gives empty default implementations of every EngineObserver callback, so
 * subclasses override only the ones they use.
 */
package com.rennevex.electrocardio.internal;

import com.rennevex.electrocardio.observer.EngineObserver;

public abstract class InternalEngine implements EngineObserver {

    /**
     * Tags the kinds of engine.
     */
    enum Type {BLUETOOTH, MCU, DIAGRAM, FILE, HEART_RATE, HOLTER_PLAYBACK}

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNotifyChange(int flag, int[][] leads, boolean[] fallStatus) { }

    @Override
    public void onNotifyChange(int flag, int[][] leads) { }
}
