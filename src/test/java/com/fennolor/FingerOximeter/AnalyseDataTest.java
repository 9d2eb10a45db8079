/*
 * Feeds AnalyseData raw byte chunks and records each callback it makes as a string in seen, so the
 * asserts check both the order and the decoded values. A frame here is AA 55, type, payload
 * length, payload and a checksum equal to the low byte of the sum of type, length and payload.
 * Type 1 carries SpO2, pulse rate as two big-endian bytes, PI in tenths, status, mode and voltage
 * in tenths; type 2 carries wave samples as data/flag pairs; type 3 carries four version numbers.
 */
package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The oximeter frame parser: split frames, noise before a header, bad checksums, each frame type. */
public class AnalyseDataTest {
    /**
     * JUnit builds a fresh instance for each test, so this list starts empty every time.
     */
    private final List<String> seen = new ArrayList<>();

    private final AnalyseData parser = new AnalyseData(new IFingerOximeterCallBack() {
        @Override
        public void OnGetSpO2Wave(List<BaseDate.Wave> list) {
            seen.add("wave " + list.size() + " " + list.get(1).data + "/" + list.get(1).flag);
        }

        @Override
        public void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean nStatus, int nMode, float nPower) {
            seen.add("param " + nSpO2 + " " + nPR + " " + fPI + " " + nStatus + " " + nMode + " " + nPower);
        }

        @Override
        public void OnGetDeviceVer(int HardVer, int SoftVer, int BuildVer, int ProtocolVer) {
            seen.add("ver " + HardVer + "." + SoftVer + "." + BuildVer + "." + ProtocolVer);
        }

        @Override
        public void OnConnectLose() {
        }
    });

    /**
     * Lets frames be written as ints; the byte cast keeps the low 8 bits, so 0xAA becomes a
     * negative byte.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void framesAreFoundAcrossChunksAndNoiseAndBadChecksumsAreSkipped() {
        // noise, then a parameter frame (SpO2 97, PR 300, PI 4.2, finger in, mode 1, 3.1 V) split in two
        parser.parse(bytes(0x13, 0xAA, 0x55, 0x01, 0x08, 97, 0x01));
        // The checksum is 1 + 8 + 97 + 1 + 44 + 0 + 42 + 1 + 1 + 31 = 226, and the pulse bytes
        // 0x01 0x2C give 300.
        parser.parse(bytes(0x2C, 0x00, 42, 0x01, 0x01, 31, (0x01 + 0x08 + 97 + 0x01 + 0x2C + 42 + 1 + 1 + 31) & 0xff));
        // a frame with a wrong checksum, then a wave frame and a version frame in one chunk
        parser.parse(bytes(0xAA, 0x55, 0x01, 0x08, 90, 0, 70, 0, 10, 1, 1, 30, 0x00,
                0xAA, 0x55, 0x02, 0x04, 40, 0, 90, 1, (2 + 4 + 40 + 90 + 1),
                0xAA, 0x55, 0x03, 0x04, 2, 5, 17, 1, (3 + 4 + 2 + 5 + 17 + 1)));
        // The frame with checksum 0x00 should have had 211, so it makes no callback and only three
        // are recorded.
        assertEquals(3, seen.size());
        assertEquals("param 97 300 4.2 true 1 3.1", seen.get(0));
        assertEquals("wave 2 90/1", seen.get(1));
        assertEquals("ver 2.5.17.1", seen.get(2));
        // isReadVer is static, so the version frame sets it for every later test in the same JVM.
        assertTrue(BaseDate.isReadVer);
    }

    @Test
    public void statusBitClearedMeansNoValidReading() {
        // Checksum 1 + 8 + 1 + 30 = 40; the status byte 0 reads as false while mode and voltage
        // are still reported.
        parser.parse(bytes(0xAA, 0x55, 0x01, 0x08, 0, 0, 0, 0, 0, 0x00, 1, 30, (1 + 8 + 1 + 30)));
        assertEquals("param 0 0 0.0 false 1 3.0", seen.get(0));
    }
}
