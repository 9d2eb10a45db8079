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
        ticking = timer.scheduleAtFixedRate(this::onUnitElapsed, unitMillis, unitMillis, TimeUnit.MILLISECONDS);
    }

    public void measure(long amount) {
        unitAmount.addAndGet(amount);
        totalAmount.addAndGet(amount);
    }

    private void onUnitElapsed() {
        long amount = unitAmount.getAndSet(0);
        if (amount > 0) {
            synchronized (this) {
                units++;
            }
            listener.onMeasuredUnit(amount);
            return;
        }
        long duration;
        synchronized (this) {
            ticking.cancel(false);
            duration = units * unitMillis;
        }
        listener.onMeasuredAmount(totalAmount.get(), duration);
    }
}
