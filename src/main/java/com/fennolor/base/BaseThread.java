package com.fennolor.base;

/**
 * 血氧仪驱动线程的基类：Stop 结束循环（并打断休眠），Pause/Continue 让循环暂停与继续。
 * Subclasses loop while {@code !stop} and call {@link #waitWhilePaused()} where they may pause.
 */
public class BaseThread extends Thread {
    protected volatile boolean stop = false;
    protected volatile boolean pause = false;

    public void Stop() {
        stop = true;
        interrupt();
    }

    public void Pause() {
        pause = true;
    }

    public void Continue() {
        pause = false;
    }

    /** Sleeps in short steps while paused; returns false once the thread is stopped. */
    protected boolean waitWhilePaused() {
        while (pause && !stop) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return !stop;
            }
        }
        return !stop;
    }
}
