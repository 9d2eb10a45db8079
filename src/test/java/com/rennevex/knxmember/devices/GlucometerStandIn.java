package com.rennevex.knxmember.devices;

import java.util.UUID;

/**
 * A BLE glucometer ("BDE_WEIXIN_TTM") as the Sinocare SDK stand-in reads it: notifications on FC01 of
 * 01 ss (state: 2 blood wanted, 4 measuring) and 02 hh ll (glucose x10 in mmol/L).
 */
public class GlucometerStandIn extends BleDeviceStandIn {
    static final UUID SERVICE = UUID.fromString("0000fc00-0000-1000-8000-00805f9b34fb");
    static final UUID DATA = UUID.fromString("0000fc01-0000-1000-8000-00805f9b34fb");

    public GlucometerStandIn(String address) {
        super("BDE_WEIXIN_TTM", address);
        addService(SERVICE, DATA, null);
    }

    /** Strip in, blood applied, and after the count-down this reading (mmol/L). */
    public void measure(float glucose) {
        int v = Math.round(glucose * 10);
        send(DATA, new byte[]{0x01, 0x02}, 100);
        send(DATA, new byte[]{0x01, 0x04}, 1100);
        send(DATA, new byte[]{0x02, (byte) (v >> 8), (byte) v}, 3100);
    }
}
