package com.rennevex.knxmember.devices;

import java.util.Arrays;
import java.util.UUID;

/**
 * A BLE blood-pressure cuff. A "BPM" cuff speaks the frames BloodPressureTools_JieMeiRui reads (notify 2AF0,
 * commands on 2AF1: on the start command it sends its battery, rising cuff pressures and the result); a
 * "ymetech" cuff speaks the 6-byte result packet BloodPressureTools_KangKang reads (notify FFF1, start 0x0A on
 * FFF2). {@link #failNext()} makes the next measurement end in the cuff's error result.
 */
public class BloodPressureCuffStandIn extends BleDeviceStandIn {
    static final UUID JMR_SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    static final UUID JMR_NOTIFY = UUID.fromString("00002af0-0000-1000-8000-00805f9b34fb");
    static final UUID JMR_WRITE = UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb");
    static final UUID KK_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID KK_NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID KK_WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final byte[] JMR_START = {0x02, 0x40, (byte) 0xDC, 0x01, (byte) 0xA1, 0x3C};

    private final boolean kangKang;
    private final int sys, dia, pulse;
    private boolean fail;

    /** A cuff that measures sys/dia mmHg at this pulse; name "BPM-01" or "ymetech-01". */
    public BloodPressureCuffStandIn(boolean kangKang, int sys, int dia, int pulse) {
        super(kangKang ? "ymetech-01" : "BPM-01", kangKang ? "C0:26:DA:00:00:02" : "C0:26:DA:00:00:01");
        this.kangKang = kangKang;
        this.sys = sys;
        this.dia = dia;
        this.pulse = pulse;
        if (kangKang) {
            addService(KK_SERVICE, KK_NOTIFY, KK_WRITE);
        } else {
            addService(JMR_SERVICE, JMR_NOTIFY, JMR_WRITE);
        }
    }

    public void failNext() {
        fail = true;
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (kangKang && KK_WRITE.equals(characteristic) && value.length == 1 && value[0] == 0x0a) {
            // bytes 2, 3, 4: diastolic, systolic, pulse (or an error code)
            send(KK_NOTIFY, new byte[]{(byte) 0xFD, (byte) 0xFD, (byte) dia, (byte) sys, (byte) (fail ? 0xE2 : pulse), 0x0D}, 500);
            fail = false;
        } else if (!kangKang && JMR_WRITE.equals(characteristic) && Arrays.equals(value, JMR_START)) {
            send(JMR_NOTIFY, withChecksum(new byte[]{0x02, 0x40, (byte) 0xDD, 0x02, 0, 0, 85, 0}), 100);
            long t = 200;
            for (int p = 20; p <= sys + 20; p += 40, t += 100) {
                send(JMR_NOTIFY, withChecksum(new byte[]{0x02, 0x40, (byte) 0xDD, 0x01, (byte) (p >> 8), (byte) p, 0}), t);
            }
            byte[] result = new byte[17];
            result[0] = 0x02;
            result[1] = 0x40;
            result[2] = (byte) 0xDD;
            result[3] = 0x0C;
            result[5] = (byte) (fail ? 0x01 : 0x00);
            result[6] = (byte) sys;
            result[7] = (byte) (dia >> 8);
            result[8] = (byte) dia;
            result[11] = (byte) (pulse >> 8);
            result[12] = (byte) pulse;
            send(JMR_NOTIFY, withChecksum(result), t + 200);
            fail = false;
        }
    }

    /** Last byte = XOR of bytes 1 .. n-2. */
    static byte[] withChecksum(byte[] frame) {
        byte x = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            x ^= frame[i];
        }
        frame[frame.length - 1] = x;
        return frame;
    }
}
