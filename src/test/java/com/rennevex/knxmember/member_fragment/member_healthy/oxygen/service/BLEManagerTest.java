package com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennolor.FingerOximeter.FingerOximeter;
import com.fennolor.FingerOximeter.IFingerOximeterCallBack;
import com.fennolor.base.BaseDate;
import com.rennevex.knxmember.devices.OximeterLink;
import com.rennevex.knxmember.devices.OximeterStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.rennevex.knxmember.KnxServerRule.runUntil;
import static org.junit.Assert.assertTrue;

/** Scan, connect, notifications, and the driver reading the oximeter's parameters through the BLE service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLEManagerTest {
    /**
     * Both lists are written by the receiver and driver callbacks while the test polls them, hence
     * copy-on-write lists.
     */
    private final List<String> actions = new CopyOnWriteArrayList<>();
    private final List<int[]> readings = new CopyOnWriteArrayList<>();
    /**
     * This is set only inside the receiver, so it stays null if notifications never succeed.
     */
    private FingerOximeter oximeter;

    @After
    public void tearDown() {
        if (oximeter != null) {
            oximeter.Stop();
        }
    }

    @Test
    public void oximeterReadingsReachTheDriverCallback() {
        OximeterStandIn device = new OximeterStandIn(97, 72);
        OximeterLink.provideService();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
                if (BluetoothLeService.ACTION_NOTIFICATION_SUCCESS.equals(intent.getAction())) {
                    // The driver is built on BLEManager.mBleHelper only after
                    // ACTION_NOTIFICATION_SUCCESS, once the connection that helper serves is up.
                    oximeter = new FingerOximeter(new ReaderBLE(BLEManager.mBleHelper), new SenderBLE(BLEManager.mBleHelper), new Readings());
                    oximeter.Start();
                }
            }
        }, BLEManager.makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        BLEManager manager = new BLEManager(activity, BluetoothAdapter.getDefaultAdapter());
        // Scanning starts before the device advertises, so the scan is already running when the
        // advertisement appears.
        manager.scanLeDevice(true);
        device.advertise();
        runUntil(() -> !readings.isEmpty(), 5);
        assertTrue(actions.containsAll(List.of("start_scan", "find_device", BluetoothLeService.ACTION_GATT_CONNECTED,
                BluetoothLeService.ACTION_NOTIFICATION_SUCCESS)));
        int[] r = readings.get(0);
        // Each reading is {SpO2, pulse rate, status as 1 or 0}, so the first must be 97, 72 and 1
        // with the finger in.
        assertTrue(r[0] == 97 && r[1] == 72 && r[2] == 1);

        device.setFingerIn(false);
        // Only the newest reading is checked, so finger-in reports still arriving after the change
        // do not fail the test.
        runUntil(() -> readings.get(readings.size() - 1)[2] == 0, 3);
    }

    private final class Readings implements IFingerOximeterCallBack {
        @Override
        public void OnGetSpO2Wave(List<BaseDate.Wave> list) {
        }

        @Override
        public void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean nStatus, int nMode, float nPower) {
            // Keeps only SpO2, pulse rate and the status flag, and drops PI, mode and power.
            readings.add(new int[]{nSpO2, nPR, nStatus ? 1 : 0});
        }

        @Override
        public void OnGetDeviceVer(int HardVer, int SoftVer, int BuildVer, int ProtocolVer) {
        }

        @Override
        public void OnConnectLose() {
        }
    }
}
