/*
 * Lists the callbacks a listener registered with EngineEventListener receives. It covers the
 * handler's events except onRecordingCancel and onError, so those two never reach listeners. Every
 * method is abstract, so an implementation must supply all of them, including those inherited from
 * the firmware upgrade listener.
 */
package com.rennevex.electrocardio;

import android.bluetooth.BluetoothDevice;

import com.rennevex.electrocardio.firmware.OnFirmwareUpgradeListener;
import com.rennevex.electrocardio.firmware.UpgradeInfo;
import com.rennevex.electrocardio.holter.HolterEvents;

import java.util.Date;

public interface IEventListener extends OnFirmwareUpgradeListener {
    void onConnectionStateChange(int state);
    void onScanStart();
    void onScanResult(BluetoothDevice bluetoothDevice);
    void onScanFinish();
    void onScanCancel();
    void onInitializeSuccess(RenneVexDevice wearable);
    void onInitializeFailure(String message);
    void onRecordingStart();
    void onRecordingCounter(int sampleCounter, int duration);
    void onRecordingFinish(String filePath);
    void onBattery(int value);
    void onLeadFallStatus(boolean[] valid);
    void onHeartRate(int value);
    void onFirmwareBootForceUpgrade(UpgradeInfo info);
    void onStreamingEnabled(int status);
    void onStreamingDisabled(int status);
    void onHolterEnabled(int status);
    void onHolterDisabled(int status);
    void onFirmwareUpgradeInspection(int status, UpgradeInfo info);
    void onFirmwareUpgradePrepare();
    @Override
    void onFirmwareUpgradeStart();
    @Override
    void onFirmwareUpgrading(float progress);
    @Override
    void onFirmwareUpgradeFinish();
    @Override
    void onFirmwareUpgradeFailure(int error);
    void onHolterEvents(int status, HolterEvents holterEvents);
    void onHolterLaunchedTime(int status, Date time);
    void onHolterPlayback(int status, String file);
}
