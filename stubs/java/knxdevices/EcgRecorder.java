package knxdevices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the 12-lead ECG recorder (model CC1612, Bluetooth name "ECG_CC1612"): the device
 * end of its serial link. Commands arrive as AA 55 code size check [data parity] CB and are
 * answered with receipts (code | 0x80, status 0 first); while streaming it sends ECG frames
 * AA 58 seq length(2) check, 16 samples x 8 channels (I, II, V1..V6) as 12-bit values at 500 Hz and
 * 320 counts per mV, then the lead-off bits (bit i = channel i off), the battery level 0..4, a
 * parity and CB. The signal is a synthetic sinus rhythm at the chosen heart rate. Firmware comes
 * in after the upgrade command as XMODEM-like frames (01 seq ~seq 128 bytes CRC16), checked
 * against the size and CRC the command announced; a good image ("CC1612 APP x.y" in its first
 * line) becomes the app version, is answered with eight 'S', and the recorder restarts, dropping the
 * link (on the app's closing command 0x0D, or three seconds later).
 */
public class EcgRecorder {

    public static final String NAME = "ECG_CC1612";
    private static final int HZ = 500;
    private static final int SAMPLES_PER_FRAME = 16;
    /** Time the recorder takes to write a firmware block before it acknowledges it. */
    private static final long FLASH_WRITE_MS = 50;
    private static final double COUNTS_PER_MV = 320;
    /** Channel gains of the one cardiac vector: I, II, V1..V6. */
    private static final double[] GAIN = {0.7, 1.0, -0.6, 0.3, 0.8, 1.2, 1.0, 0.7};
    /** P, Q, R, S, T waves: offset from the R peak (s), height (mV), width (s). */
    private static final double[][] WAVES = {{-0.20, 0.15, 0.025}, {-0.03, -0.10, 0.008},
            {0, 1.2, 0.010}, {0.03, -0.25, 0.008}, {0.25, 0.30, 0.040}};

    private final String address;
    private volatile int heartRate;
    private volatile int battery = 4;
    private volatile int leadOff;
    private volatile String appVersion = "2.17";
    private final String hardwareVersion = "1.0";
    private volatile int appStatus;
    private volatile double speed = 1;
    private byte[] holter = new byte[40];

    private Link link;

    public EcgRecorder(String address, int heartRate) {
        this.address = address;
        this.heartRate = heartRate;
    }

    public String getAddress() {
        return address;
    }

    public void setHeartRate(int bpm) {
        heartRate = bpm;
    }

    /** 0 (empty) .. 4 (full). */
    public void setBattery(int level) {
        battery = level;
    }

    /** Bit i set: the electrode of channel i (I, II, V1..V6) has no contact. */
    public void setLeadOff(int mask) {
        leadOff = mask;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /** Streams faster than real time by this factor (the signal itself is unchanged). */
    public void setSpeed(double factor) {
        speed = factor;
    }

    public synchronized void attach(InputStream fromApp, OutputStream toApp) {
        detach();
        link = new Link(fromApp, toApp);
        link.start();
    }

    /** The link is up (a restart after flashing drops it). */
    public synchronized boolean isAttached() {
        return link != null && link.running;
    }

    public synchronized void detach() {
        if (link != null) {
            link.running = false;
            link.reader.interrupt();
            link.writer.interrupt();
            link = null;
        }
    }

    /** mV of channel ch at sample n. */
    double sample(int ch, long n) {
        double rr = 60.0 / heartRate;
        double t = (double) n / HZ;
        double inBeat = t % rr;
        double v = 0;
        for (double[] w : WAVES) {
            for (double beat = -rr; beat <= rr; beat += rr) {
                double x = inBeat - 0.3 - w[0] - beat;
                v += w[1] * Math.exp(-x * x / (2 * w[2] * w[2]));
            }
        }
        return v * GAIN[ch];
    }

    private final class Link {
        final InputStream in;
        final OutputStream out;
        final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
        volatile boolean running = true;
        volatile boolean streaming;
        long streamStart;
        long sampleIndex;
        int sequence;
        // firmware transfer
        boolean flashing;
        int flashSize;
        int flashCrc;
        int expectedIndex;
        /** When the recorder restarts after a firmware upload; 0 = no restart pending. */
        volatile long restartAt;
        final ByteArrayOutputStream image = new ByteArrayOutputStream();
        final Thread reader = new Thread(this::read, "recorder-rx");
        final Thread writer = new Thread(this::write, "recorder-tx");

        Link(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
            reader.setDaemon(true);
            writer.setDaemon(true);
        }

        void start() {
            writer.start();
            reader.start();
        }

        /** The one thread that writes to the app, so the app's side always sees a live writer. */
        void write() {
            try {
                while (running) {
                    long wait = 50;
                    if (streaming) {
                        long due = streamStart + (long) (sequenceTime() * 1000 / speed);
                        wait = due - System.currentTimeMillis();
                        if (wait <= 0) {
                            out.write(ecgFrame());
                            out.flush();
                            continue;
                        }
                    }
                    byte[] b = outgoing.poll(Math.min(wait, 50), TimeUnit.MILLISECONDS);
                    if (b != null) {
                        out.write(b);
                        out.flush();
                    }
                }
            } catch (InterruptedException | IOException e) {
                running = false;
            }
        }

        /** Seconds since streaming began at which the next frame is due. */
        double sequenceTime() {
            return (double) sampleIndex / HZ;
        }

        void read() {
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (running) {
                int n;
                try {
                    n = in.read(buf);
                } catch (IOException e) {
                    // the app's writing thread ended (its engine was torn down); a new one may come
                    sleep(100);
                    continue;
                }
                if (n <= 0) {
                    sleep(20);
                    continue;
                }
                pending.write(buf, 0, n);
                byte[] data = pending.toByteArray();
                int used = flashing ? takeFirmware(data) : takeCommands(data);
                pending.reset();
                pending.write(data, used, data.length - used);
            }
        }

        void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                running = false;
            }
        }

        /** Returns the bytes consumed. */
        int takeCommands(byte[] d) {
            int i = 0;
            while (i < d.length) {
                if (d[i] != (byte) 0xAA) {
                    i++;
                    continue;
                }
                if (i + 6 > d.length) {
                    return i;
                }
                if (d[i + 1] == 0x58) {
                    // heartbeat or lost-frame request of the app: nothing to answer
                    i += 2;
                    continue;
                }
                if (d[i + 1] != 0x55) {
                    i++;
                    continue;
                }
                int code = d[i + 2] & 0xFF;
                int size = d[i + 3] & 0xFF;
                if ((byte) (code ^ size) != d[i + 4]) {
                    i++; // not a command of this protocol
                    continue;
                }
                int len = size == 0 ? 6 : 7 + size;
                if (i + len > d.length) {
                    return i;
                }
                if (d[i + len - 1] == (byte) 0xCB) {
                    command(code, Arrays.copyOfRange(d, i + 5, i + 5 + size));
                }
                i += len;
            }
            return i;
        }

        void command(int code, byte[] data) {
            switch (code) {
                case 0x06:
                    String[] hw = hardwareVersion.split("\\.");
                    String[] app = appVersion.split("\\.");
                    receipt(code, 0, 1, Integer.parseInt(hw[0]), Integer.parseInt(hw[1]),
                            Integer.parseInt(app[0]), Integer.parseInt(app[1]), 1, 2);
                    break;
                case 0x0C:
                    receipt(code, 0, appStatus);
                    break;
                case 0x16:
                    byte[] state = new byte[25];
                    state[1] = (byte) appStatus;
                    System.arraycopy(holter, 20, state, 5, 20);
                    receipt(code, state);
                    break;
                case 0x14:
                    byte[] info = new byte[41];
                    System.arraycopy(holter, 0, info, 1, 40);
                    receipt(code, info);
                    break;
                case 0x01:
                    receipt(code, 0);
                    sampleIndex = 0;
                    // sampling starts shortly after the receipt
                    streamStart = System.currentTimeMillis() + 600;
                    streaming = true;
                    break;
                case 0x02:
                    streaming = false;
                    receipt(code, 0);
                    break;
                case 0x07:
                case 0x15:
                    // patient details and start time of a 24 h recording (the 0x15 form adds the checklist)
                    holter = Arrays.copyOf(data, 40);
                    if (code == 0x07) {
                        Arrays.fill(holter, 20, 40, (byte) '0');
                    }
                    streaming = false;
                    appStatus = 2;
                    receipt(code, 0);
                    break;
                case 0x10:
                    appStatus = 0;
                    receipt(code, 0);
                    break;
                case 0x0B:
                    // announces the image: CRC16 (2), size (4), version (2)
                    flashCrc = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
                    flashSize = ((data[2] & 0xFF) << 24) | ((data[3] & 0xFF) << 16) | ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
                    streaming = false;
                    image.reset();
                    expectedIndex = 1;
                    flashing = true;
                    receipt(code, 0);
                    break;
                case 0x0D:
                    // the older tool's last command after an upload: the recorder restarts shortly
                    if (restartAt != 0) {
                        restartAt = System.currentTimeMillis() + 300;
                    }
                    break;
                default:
                    // not a command of this model: no receipt
                    break;
            }
        }

        /** Returns the bytes consumed. */
        int takeFirmware(byte[] d) {
            int i = 0;
            while (i < d.length && flashing) {
                int b = d[i] & 0xFF;
                if (b == 0xAA) {
                    // the upgrade command repeated by the app once it listens for the transfer
                    if (i + 6 > d.length) {
                        return i;
                    }
                    int size = d[i + 3] & 0xFF;
                    int len = size == 0 ? 6 : 7 + size;
                    if (i + len > d.length) {
                        return i;
                    }
                    i += len;
                    send((byte) 'C');
                } else if (b == 0x04) {
                    i++;
                    finishFlash();
                } else if (b == 0x01) {
                    if (i + 133 > d.length) {
                        return i;
                    }
                    byte[] block = Arrays.copyOfRange(d, i + 3, i + 131);
                    int crc = ((d[i + 131] & 0xFF) << 8) | (d[i + 132] & 0xFF);
                    boolean good = (byte) ~d[i + 1] == d[i + 2] && crc == crc16(block, block.length);
                    if (good && (d[i + 1] & 0xFF) == (expectedIndex & 0xFF)) {
                        image.write(block, 0, block.length);
                        expectedIndex++;
                        sleep(FLASH_WRITE_MS);
                        send((byte) 0x06);
                    } else if (good && (d[i + 1] & 0xFF) == ((expectedIndex - 1) & 0xFF)) {
                        send((byte) 0x06); // a repeat of the block already taken
                    } else {
                        send((byte) 0x15);
                    }
                    i += 133;
                } else {
                    i++;
                }
            }
            return i;
        }

        void finishFlash() {
            flashing = false;
            byte[] all = image.toByteArray();
            byte[] firmware = Arrays.copyOf(all, Math.min(flashSize, all.length));
            String head = new String(firmware, 0, Math.min(64, firmware.length), StandardCharsets.US_ASCII);
            String version = head.startsWith("CC1612 APP ") ? head.substring(11).split("\\s")[0] : "";
            if (all.length >= flashSize && crc16(firmware, firmware.length) == flashCrc
                    && version.matches("\\d+\\.\\d+")) {
                // eight 'S' in one answer: the older upgrade tool counts at least eight, the SDK three
                byte[] done = new byte[8];
                Arrays.fill(done, (byte) 0x53);
                send(done);
                appVersion = version;
                // restart with the new firmware (the link drops) once the app has sent its closing
                // command (0x0D, the older tool's new Bluetooth address), or three seconds on
                restartAt = System.currentTimeMillis() + 3000;
                new Thread(() -> {
                    while (running && System.currentTimeMillis() < restartAt) {
                        sleep(20);
                    }
                    running = false;
                }).start();
            } else {
                send((byte) 0x54);
            }
        }

        void send(byte... bytes) {
            outgoing.add(bytes);
        }

        void receipt(int code, int... data) {
            byte[] b = new byte[data.length];
            for (int k = 0; k < data.length; k++) {
                b[k] = (byte) data[k];
            }
            receipt(code, b);
        }

        void receipt(int code, byte[] data) {
            int size = data.length;
            byte[] f = new byte[size == 0 ? 6 : 7 + size];
            f[0] = (byte) 0xAA;
            f[1] = 0x55;
            f[2] = (byte) (code | 0x80);
            f[3] = (byte) size;
            f[4] = (byte) (f[2] ^ f[3]);
            System.arraycopy(data, 0, f, 5, size);
            if (size == 1) {
                f[5 + size] = (byte) (0xFF - data[0]);
            } else {
                for (byte x : data) {
                    f[5 + size] ^= x;
                }
            }
            f[f.length - 1] = (byte) 0xCB;
            send(f);
        }

        byte[] ecgFrame() {
            byte[] payload = new byte[SAMPLES_PER_FRAME * 8 * 2];
            int mask = leadOff;
            for (int s = 0; s < SAMPLES_PER_FRAME; s++, sampleIndex++) {
                for (int ch = 0; ch < 8; ch++) {
                    int v = (mask & (1 << ch)) != 0 ? 0
                            : (int) Math.max(-2048, Math.min(2047, Math.round(sample(ch, sampleIndex) * COUNTS_PER_MV)));
                    payload[(s * 8 + ch) * 2] = (byte) ((v >> 8) & 0x0F);
                    payload[(s * 8 + ch) * 2 + 1] = (byte) v;
                }
            }
            return EcgRecorder.ecgFrame(sequence++, payload, mask, battery);
        }
    }

    /**
     * A CC1612 ECG frame: AA 58, sequence, payload length (2), header check, payload, lead-off
     * mask, battery, data check, CB.
     */
    public static byte[] ecgFrame(int seq, byte[] payload, int leadOff, int battery) {
        int n = payload.length;
        byte[] f = new byte[10 + n];
        f[0] = (byte) 0xAA;
        f[1] = 0x58;
        f[2] = (byte) seq;
        f[3] = (byte) (n >> 8);
        f[4] = (byte) n;
        f[5] = (byte) (f[2] ^ f[3] ^ f[4]);
        System.arraycopy(payload, 0, f, 6, n);
        f[6 + n] = (byte) leadOff;
        f[7 + n] = (byte) battery;
        for (int k = 6; k < 8 + n; k++) {
            f[8 + n] ^= f[k];
        }
        f[9 + n] = (byte) 0xCB;
        return f;
    }

    /** CRC-16/CCITT, polynomial 0x1021, initial value 0. */
    public static int crc16(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
