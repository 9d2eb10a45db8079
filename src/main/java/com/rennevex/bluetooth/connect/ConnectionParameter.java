/*
 * Immutable connection settings that carry only a requested MTU. It is 512 unless Builder.mtu sets
 * another value. mtu accepts any int without checking it.
 */
package com.rennevex.bluetooth.connect;

/**
 * 连接参数
 */
public class ConnectionParameter {

    private static final int MAX_MTU = 512;

    /**
     * 请求修改的MTU
     */
    private final int Mtu;

    private ConnectionParameter(Builder builder) {
        this.Mtu = builder.Mtu;
    }

    public ConnectionParameter() {
        this(new Builder());
    }

    public int getMtu() {
        return Mtu;
    }

    public static final class Builder {
        private int Mtu = MAX_MTU;

        public Builder() {
        }

        public Builder mtu(final int mtu) {
            this.Mtu = mtu;
            return this;
        }

        public ConnectionParameter build() {
            return new ConnectionParameter(this);
        }
    }
}
