package com.rennevex.core.retry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds sent messages until their receipts arrive. A message whose receipt has not come within
 * INTERVAL_MILLIS is handed to the callback; it is held for another interval unless
 * {@link Message#timeout()} says that was its last round. Callbacks run on the scheduler's own
 * thread.
 */
public class MessageScheduler<T> {

    public interface MessageCallback<T> {
        boolean handleMessage(Message<T> msg);
    }

    static final long INTERVAL_MILLIS = 1000;

    private final MessageCallback<T> callback;
    /**
     * The wait currently running for each message key. A wait that is no longer the one stored
     * here (its receipt came, or a newer message with the same key replaced it) does nothing when
     * it ends.
     */
    private final Map<T, Wait> pending = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "MessageScheduler");
        thread.setDaemon(true);
        return thread;
    });

    public MessageScheduler(MessageCallback<T> callback) {
        this.callback = callback;
    }

    public void sendMessage(Message<T> msg) {
        await(msg);
    }

    /**
     * Settles the messages this receipt answers; nothing happens when none is waiting.
     */
    public void receiveReceipt(T receipt) {
        pending.values().removeIf(wait -> wait.msg.isSettledBy(receipt));
    }

    /**
     * Drops every waiting message; nothing is handed back after this.
     */
    public void destroy() {
        pending.clear();
        timer.shutdownNow();
    }

    private void await(Message<T> msg) {
        Wait wait = new Wait(msg);
        pending.put(msg.generateKey(), wait);
        try {
            timer.schedule(wait, INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException destroyed) {
            pending.remove(msg.generateKey(), wait);
        }
    }

    private final class Wait implements Runnable {
        final Message<T> msg;

        Wait(Message<T> msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            T key = msg.generateKey();
            if (pending.get(key) != this) {
                return;
            }
            msg.onExpired();
            if (msg.timeout()) {
                pending.remove(key, this);
            } else {
                await(msg);
            }
            callback.handleMessage(msg);
        }
    }
}
