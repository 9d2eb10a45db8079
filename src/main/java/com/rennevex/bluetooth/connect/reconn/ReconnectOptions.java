/*
 * Holds fixed reconnect settings that are copied from the nested Builder at construction. The
 * no-argument constructor gives the defaults: an interval of 10 * 1000 (10000) and a single
 * attempt.
 */
package com.rennevex.bluetooth.connect.reconn;

public class ReconnectOptions {

    private static final long DEFAULT_RECONNECT_INTERVAL = 10 * 1000;
    private static final int DEFAULT_RECONNECT_TIMES = 1;
    private static final int MAX_RECONNECT_TIMES = 3;
    private final long reconnectInterval;
    private final int reconnectTimes;

    private ReconnectOptions(Builder builder) {
        this.reconnectInterval = builder.reconnectInterval;
        this.reconnectTimes = builder.reconnectTimes;
    }

    public ReconnectOptions() {
        this(new Builder());
    }

    public int reconnectTimes() {
        return reconnectTimes;
    }

    public long reconnectInterval() {
        return reconnectInterval;
    }

    public static final class Builder {

        private long reconnectInterval = DEFAULT_RECONNECT_INTERVAL;
        private int reconnectTimes = DEFAULT_RECONNECT_TIMES;

        public Builder setReconnectInterval(long interval) {
            reconnectInterval = interval;
            return this;
        }

        public Builder setReconnectTimes(int reconnectTimes) {
            // Requests above MAX_RECONNECT_TIMES are capped, so 5 becomes 3; smaller, zero or
            // negative values pass through unchanged.
            this.reconnectTimes = Math.min(reconnectTimes, MAX_RECONNECT_TIMES);
            return this;
        }

        public ReconnectOptions build() {
            return new ReconnectOptions(this);
        }
    }
}
