package com.rennevex.knxmember.devices;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * A BLE finger oximeter ("Oximeter-01"): frames AA 55, type, length, payload, checksum (low byte of the sum
 * of type, length and payload). Commands (length 0) on FEE2: 81 version, 82/83 parameters on/off, 84/85 wave
 * on/off. While parameters are on it notifies on FEE1 every 200 ms: SpO2, pulse rate (2 bytes), PI x10
 * (2 bytes), status (bit 0: finger in), mode, battery x10, each frame split over two notifications.
 */
public class OximeterStandIn extends BleDeviceStandIn {
    static final UUID SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");

    private volatile int spo2, pulse;
    private volatile boolean fingerIn = true;
    private boolean params, wave;

    public OximeterStandIn(int spo2, int pulse) {
        super("Oximeter-01", "00:A0:50:00:00:11");
        this.spo2 = spo2;
        this.pulse = pulse;
        addService(SERVICE, NOTIFY, WRITE);
    }

    public void setReading(int spo2, int pulse) {
        this.spo2 = spo2;
        this.pulse = pulse;
    }

    public void setFingerIn(boolean in) {
        fingerIn = in;
    }

    static byte[] frame(int type, int... payload) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0xAA);
        f.write(0x55);
        f.write(type);
        f.write(payload.length);
        int sum = type + payload.length;
        for (int p : payload) {
            f.write(p);
            sum += p & 0xff;
        }
        f.write(sum);
        return f.toByteArray();
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic) || value.length < 5 || (value[0] & 0xff) != 0xAA) {
            return;
        }
        switch (value[2] & 0xff) {
            case 0x81:
                send(NOTIFY, frame(0x03, 2, 5, 17, 1), 20);
                break;
            case 0x82:
                if (!params) {
                    params = true;
                    main.postDelayed(this::tick, 200);
                }
                break;
            case 0x83:
                params = false;
                break;
            case 0x84:
                wave = true;
                break;
            case 0x85:
                wave = false;
                break;
            default:
                break;
        }
    }

    private void tick() {
        if (!params || gatt == null || !org.robolectric.Shadows.shadowOf(gatt).isConnected()) {
            params = false;
            return;
        }
        byte[] f = frame(0x01, spo2, pulse >> 8, pulse & 0xff, 0, 42, fingerIn ? 1 : 0, 1, 31);
        byte[] a = new byte[7], b = new byte[f.length - 7];
        System.arraycopy(f, 0, a, 0, 7);
        System.arraycopy(f, 7, b, 0, b.length);
        send(NOTIFY, a, 0);
        send(NOTIFY, b, 0);
        if (wave) {
            send(NOTIFY, frame(0x02, 40, 0, 90, 1, 60, 0), 0);
        }
        main.postDelayed(this::tick, 200);
    }
}
