package com.rennevex.core.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures a transmission test: after prepareMeasure, every measure(amount) call is added up. At
 * the end of each unit of unitMillis the amount of that unit is reported; the first unit in which
 * nothing arrived ends the test, and the whole amount is reported with the time it took, from
 * prepareMeasure to the end of the last unit that received data.
 */
public class MeasureTransmissionHelper {

    public interface OnMeasurementListener {
        /**
         * Amount measured during one unit.
         */
        void onMeasuredUnit(long amount);

        /**
         * Whole amount of the test and its duration in milliseconds.
         */
        void onMeasuredAmount(long amount, long durationMillis);
    }

    private final long unitMillis;
    private final OnMeasurementListener listener;
    private final AtomicLong unitAmount = new AtomicLong();
    private final AtomicLong totalAmount = new AtomicLong();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "MeasureTransmission");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> ticking;
    /**
     * Counts prepareMeasure calls, so a unit end left over from an earlier test is ignored.
     */
    private int test;
    private int units;

    public MeasureTransmissionHelper(long unitMillis, OnMeasurementListener listener) {
        this.unitMillis = unitMillis;
        this.listener = listener;
    }

    /**
     * Starts a new test; a test still running is dropped without a report.
     */
    public synchronized void prepareMeasure() {
        if (ticking != null) {
            ticking.cancel(false);
        }
        unitAmount.set(0);
        totalAmount.set(0);
        units = 0;
        int current = ++test;
        ticking = timer.scheduleAtFixedRate(() -> onUnitElapsed(current), unitMillis, unitMillis, TimeUnit.MILLISECONDS);
    }

    public void measure(long amount) {
        unitAmount.addAndGet(amount);
        totalAmount.addAndGet(amount);
    }

    private synchronized void onUnitElapsed(int current) {
        if (current != test) {
            return;
        }
        long amount = unitAmount.getAndSet(0);
        if (amount > 0) {
            units++;
            listener.onMeasuredUnit(amount);
            return;
        }
        ticking.cancel(false);
        listener.onMeasuredAmount(totalAmount.get(), units * unitMillis);
    }
}
