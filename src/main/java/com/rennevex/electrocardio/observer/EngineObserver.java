/*
 * Callback contract for engine events: a change carrying an int type and two-dimensional int
 * content, with or without per-lead status flags, plus create and destroy notices.
 */
package com.rennevex.electrocardio.observer;

public interface EngineObserver {

    void onNotifyChange(int type, int[][] content, boolean[] leadStatus);

    void onNotifyChange(int type, int[][] content);

    void onCreate();

    void onDestroy();
}
