package com.rennevex.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide background threads of the SDK. Background work runs on a cached pool, because
 * device commands block their thread until the receipt or the resend timeout arrives, and several
 * may be waiting at once. Delayed work is held by one timer thread and handed to the pool when it
 * is due, so it can still be withdrawn with removeCallbackInBackground until then.
 */
public class CThreadPoolExecutor {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private static final ThreadFactory FACTORY = r -> {
        Thread thread = new Thread(r, "CThreadPool-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    };

    private static final ExecutorService POOL = Executors.newCachedThreadPool(FACTORY);

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(FACTORY);

    /**
     * Delayed runnables not yet handed to the pool, keyed by the caller's runnable.
     */
    private static final Map<Runnable, ScheduledFuture<?>> DELAYED = new ConcurrentHashMap<>();

    private CThreadPoolExecutor() {
    }

    public static void runInBackground(Runnable runnable) {
        POOL.execute(runnable);
    }

    /**
     * Runs the runnable on the pool after delayMillis. Posting the same runnable again replaces
     * the pending one.
     */
    public static void runInBackground(Runnable runnable, long delayMillis) {
        ScheduledFuture<?> future = TIMER.schedule(() -> {
            DELAYED.remove(runnable);
            POOL.execute(runnable);
        }, delayMillis, TimeUnit.MILLISECONDS);
        ScheduledFuture<?> previous = DELAYED.put(runnable, future);
        if (previous != null) {
            previous.cancel(false);
        }
    }

    /**
     * Withdraws a runnable posted with a delay that has not started yet.
     */
    public static void removeCallbackInBackground(Runnable runnable) {
        ScheduledFuture<?> future = DELAYED.remove(runnable);
        if (future != null) {
            future.cancel(false);
        }
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
