/*
 * Passes byte buffers through RealInterceptorChain with five interceptors and records every
 * callback as a string in events, plus a copy of each lost-frame request in seekFrames. pass
 * returns how many bytes the chain consumed, which tells where reading resumes. Two configurations
 * are used: the V1 one with frames from EcgRecorder and one-byte sequence numbers, and the V2 one
 * with frames from ecgFrameV2 and four-byte sequence numbers. The same interceptor instances serve
 * every pass within a test, and the continuity checks depend on the frames passed earlier.
 */
package com.rennevex.core.chain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rennevex.core.control.Config;
import com.rennevex.core.frame.RecycleFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import knxdevices.EcgRecorder;

/**
 * The receive chain in the Dispatcher's order: header search, frame length, checksums, sequence
 * continuity with lost-frame requests.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptorChainTest {

    private static final Config CC1612 = new Config.Builder()
            .setEcgVersion(Config.ConfigEcgVersion.VERSION_ECG_V1)
            .setSeekVersion(Config.ConfigSeekVersion.VERSION_SEEK_V1).build();
    private static final Config DH200 = new Config.Builder()
            .setEcgVersion(Config.ConfigEcgVersion.VERSION_ECG_V2)
            .setSeekVersion(Config.ConfigSeekVersion.VERSION_SEEK_V2).build();

    /**
     * Each interceptor hands on to the next through proceed, so the order of this list is the
     * order the checks run in.
     */
    private final List<Interceptor> interceptors = Arrays.asList(new FixIndexInterceptorChain(),
            new IntactInterceptorChain(), new ValidityInterceptorChain(), new SerialityInterceptorChain(),
            new HeartBeatInterceptorChain());
    private final List<String> events = new ArrayList<>();
    private final List<byte[]> seekFrames = new ArrayList<>();

    private final OnFrameResponse response = new OnFrameResponse() {
        @Override public void onECGFrameIntact(int seq, byte[] value) { events.add("intact " + seq); }
        @Override public void onContinuityECGFrame(int seq, byte[] value) { events.add("continuity " + seq); }
        @Override public void onRetrievedLostECGFrame(int seq, byte[] value) { events.add("retrieved " + seq); }
        @Override public void onECGFrameLost(byte[] value, int... frames) {
            events.add("lost " + Arrays.toString(frames));
            // Cloned so the recorded request does not change if the array passed in is later
            // changed.
            seekFrames.add(value.clone());
        }
        @Override public void onInstructFrameIntact(int code, byte[] value) { events.add("instruction " + (code & 0xFF)); }
        @Override public void onHeartBeatFrame(byte[] value) { events.add("heartbeat"); }
        @Override public void onECGFrameError(int seq) { events.add("error " + seq); }
        @Override public void onInstructFrameError(int code) { events.add("instruction error " + (code & 0xFF)); }
        @Override public void onException(int code) { events.add("exception " + code); }
        @Override public void onFrameMutilated() { events.add("mutilated"); }
    };

    private int pass(Config config, byte[] bytes) {
        RecycleFrame frame = RecycleFrame.obtain(bytes);
        // Index 0 starts the chain at the first interceptor.
        return new RealInterceptorChain(interceptors, frame, 0, response, config).proceed(frame);
    }

    @Test
    public void framesAreFoundCheckedAndCorruptOnesSkipped() {
        // 258 needs two of the four sequence bytes (00 00 01 02).
        byte[] frame = ecgFrameV2(258, new byte[32]);
        byte[] noisy = concat(new byte[]{0x01, 0x02, 0x03}, frame);
        // Reading resumes right after the frame that follows the noise.
        assertEquals(noisy.length, pass(DH200, noisy));
        assertEquals(Arrays.asList("intact 258", "continuity 258"), events);

        events.clear();
        byte[] corrupt = ecgFrameV2(259, new byte[32]);
        // Byte 20 lies in the payload (bytes 11 to 42), so the header check still passes and only
        // the data check fails.
        corrupt[20] ^= 0x40;
        // Only the header is skipped, so the search restarts inside the bad frame.
        assertEquals(2, pass(DH200, corrupt));
        assertEquals(Arrays.asList("error 259"), events);

        events.clear();
        // 30 of the frame's 51 bytes: nothing is consumed and nothing reported until the rest
        // arrives.
        byte[] half = Arrays.copyOf(ecgFrameV2(260, new byte[32]), 30);
        assertEquals("an incomplete frame waits for more bytes", 0, pass(DH200, half));
        assertEquals(Arrays.asList(), events);

        // Receipt of command 0x06: AA 55, code 0x86, 1 data byte, header check, data, ~data, CB.
        byte[] receipt = {(byte) 0xAA, 0x55, (byte) 0x86, 0x01, (byte) (0x86 ^ 0x01), 0x10, (byte) 0xEF, (byte) 0xCB};
        assertEquals(receipt.length, pass(DH200, receipt));
        // Code 0x86 is reported as 134 because the listener masks it to an unsigned value.
        assertEquals(Arrays.asList("instruction 134"), events);
    }

    @Test
    public void gapsAcrossTheOneByteSequenceWrapAreRequestedAndRefilled() {
        // After 255 the next number is 0, so 2 leaves 0 and 1 missing; 0 then comes back as a
        // refill, and the second 2 is intact but gives no continuity event.
        for (int seq : new int[]{254, 255, 2, 0, 2, 3}) {
            pass(CC1612, EcgRecorder.ecgFrame(seq, new byte[16], 0, 90));
        }
        assertEquals(Arrays.asList(
                "intact 254", "continuity 254",
                "intact 255", "continuity 255",
                "intact 2", "lost [0]", "lost [1]", "continuity 2",
                "intact 0", "retrieved 0",
                "intact 2",
                "intact 3", "continuity 3"), events);
        // V1 sends one request per lost frame, with the lost number in the third byte.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x58, 0x00, 0x01, 0x01, (byte) 0xCB}, seekFrames.get(0));
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x58, 0x01, 0x01, 0x00, (byte) 0xCB}, seekFrames.get(1));
    }

    @Test
    public void aFrameLostOneWrapAgoDoesNotTakeTheLiveFrameOfThatNumber() {
        // Numbers past 255 wrap in the one-byte field: 256 goes out as 0, 257 as 1 and 258 as 2.
        for (int seq = 0; seq < 259; seq++) {
            if (seq == 255) {
                // Clearing at 255 keeps only the events from the second lap.
                events.clear();
            }
            // 1 is lost and never refilled; a lap later 0 is lost and the live 1 and 2 follow.
            if (seq != 1 && seq != 256) {
                pass(CC1612, EcgRecorder.ecgFrame(seq, new byte[16], 0, 90));
            }
        }
        // The live 1 is taken as continuity, not as a refill of the 1 lost a lap earlier.
        assertEquals(Arrays.asList("intact 255", "continuity 255", "intact 1", "lost [0]", "continuity 1",
                "intact 2", "continuity 2"), events);
    }

    @Test
    public void lostFramesAreRequestedFiveToARequestWithFourByteSequences() {
        pass(DH200, ecgFrameV2(100, new byte[16]));
        // The jump from 100 to 108 leaves 101 to 107 missing, seven frames, which split into
        // requests of five and two.
        pass(DH200, ecgFrameV2(108, new byte[16]));
        // Events 0 to 2 are intact 100, continuity 100 and intact 108.
        assertEquals("lost [101, 102, 103, 104, 105]", events.get(3));
        assertEquals("lost [106, 107]", events.get(4));
        // AA 58, signal 01, size 8, size parity, 106 and 107 as big-endian ints, data parity, CB.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x58, 0x01, 0x08, 0x09, 0, 0, 0, 106, 0, 0, 0, 107,
                (byte) (106 ^ 107), (byte) 0xCB}, seekFrames.get(1));
    }

    /**
     * DH200 layout: AA 58, sequence (4), payload length (2), 00 00, header check, payload,
     * lead-off, battery, sample sequence (4), data check, CB.
     */
    static byte[] ecgFrameV2(int seq, byte[] payload) {
        int n = payload.length;
        // 11 header bytes, the payload and 8 trailing bytes: a 32-byte payload gives 51 bytes,
        // with the data check at 49 and CB at 50.
        byte[] f = new byte[19 + n];
        f[0] = (byte) 0xAA;
        f[1] = 0x58;
        f[2] = (byte) (seq >> 24);
        f[3] = (byte) (seq >> 16);
        f[4] = (byte) (seq >> 8);
        f[5] = (byte) seq;
        f[6] = (byte) (n >> 8);
        f[7] = (byte) n;
        // The header check is the XOR of bytes 2 to 9: sequence, payload length and the two zero
        // bytes.
        f[10] = xor(f, 2, 10);
        System.arraycopy(payload, 0, f, 11, n);
        // The battery byte sits at 12 + n; lead-off at 11 + n and the sample sequence at 13 + n to
        // 16 + n are left at zero.
        f[12 + n] = 80;
        // The data check covers payload, lead-off, battery and sample sequence.
        f[17 + n] = xor(f, 11, 17 + n);
        f[18 + n] = (byte) 0xCB;
        return f;
    }

    /**
     * XOR over the half-open range from to to, so bytes[to] is not included.
     */
    private static byte xor(byte[] bytes, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= bytes[i];
        }
        return x;
    }

    static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a with zeros to the combined length; the copy below then fills that tail
        // with b.
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
