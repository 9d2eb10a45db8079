package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseThread;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 解析线程：从接收到的字节中找出数据帧并回调。
 * <p>
 * Frame (both directions): AA 55, type, length n, n payload bytes, checksum = low byte of the sum of
 * type, length and payload. Bytes before a header, and frames with a bad checksum, are skipped.
 * Device to app:
 * <ul>
 * <li>0x01 parameters (n = 8): SpO2 %, pulse rate (2 bytes, high first), PI x10 (2 bytes, high first),
 * status (bit 0 set: finger in and the reading valid), mode, battery volts x10.</li>
 * <li>0x02 wave (n = 2 per point): amplitude, flag (bit 0: a pulse beat).</li>
 * <li>0x03 version (n = 4): hardware, software, build, protocol.</li>
 * </ul>
 * App to device (n = 0): FOSendCMDThread.CMD_*.
 */
public class AnalyseData extends BaseThread {
    public static final int TYPE_PARAM = 0x01;
    public static final int TYPE_WAVE = 0x02;
    public static final int TYPE_VERSION = 0x03;

    private final IFingerOximeterCallBack callBack;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public AnalyseData(IFingerOximeterCallBack callBack) {
        this.callBack = callBack;
        BaseDate.received.clear();
    }

    /** A frame of this type with this payload. */
    public static byte[] frame(byte type, byte... payload) {
        byte[] f = new byte[payload.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[2] = type;
        f[3] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 4, payload.length);
        int sum = 0;
        for (int i = 2; i < f.length - 1; i++) {
            sum += f[i] & 0xff;
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }

    @Override
    public void run() {
        super.run();
        while (!stop) {
            if (!waitWhilePaused()) {
                break;
            }
            try {
                byte[] chunk = BaseDate.received.poll(100, TimeUnit.MILLISECONDS);
                if (chunk != null) {
                    parse(chunk);
                }
            } catch (InterruptedException e) {
                // Stop() interrupts the wait.
            }
        }
    }

    /** Adds bytes and reports every complete frame among the bytes held so far. */
    public void parse(byte[] chunk) {
        pending.write(chunk, 0, chunk.length);
        byte[] buf = pending.toByteArray();
        int i = 0;
        while (buf.length - i >= 5) {
            if ((buf[i] & 0xff) != 0xAA || (buf[i + 1] & 0xff) != 0x55) {
                i++;
                continue;
            }
            int n = buf[i + 3] & 0xff;
            if (buf.length - i < n + 5) {
                break;
            }
            int sum = 0;
            for (int k = i + 2; k < i + 4 + n; k++) {
                sum += buf[k] & 0xff;
            }
            if ((sum & 0xff) == (buf[i + 4 + n] & 0xff)) {
                byte[] payload = new byte[n];
                System.arraycopy(buf, i + 4, payload, 0, n);
                dispatch(buf[i + 2] & 0xff, payload);
                i += n + 5;
            } else {
                i++;
            }
        }
        pending.reset();
        pending.write(buf, i, buf.length - i);
    }

    private void dispatch(int type, byte[] p) {
        if (type == TYPE_PARAM && p.length == 8) {
            int spo2 = p[0] & 0xff;
            int pr = ((p[1] & 0xff) << 8) | (p[2] & 0xff);
            float pi = (((p[3] & 0xff) << 8) | (p[4] & 0xff)) / 10f;
            boolean valid = (p[5] & 0x01) != 0;
            callBack.OnGetSpO2Param(spo2, pr, pi, valid, p[6] & 0xff, (p[7] & 0xff) / 10f);
        } else if (type == TYPE_WAVE && p.length % 2 == 0) {
            List<BaseDate.Wave> waves = new ArrayList<>();
            for (int k = 0; k < p.length; k += 2) {
                waves.add(new BaseDate.Wave(p[k] & 0xff, p[k + 1] & 0x01));
            }
            callBack.OnGetSpO2Wave(waves);
        } else if (type == TYPE_VERSION && p.length == 4) {
            BaseDate.isReadVer = true;
            callBack.OnGetDeviceVer(p[0] & 0xff, p[1] & 0xff, p[2] & 0xff, p[3] & 0xff);
        }
    }
}
