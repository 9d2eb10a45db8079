/*
 * Declares every callback the engine can raise: scanning and connection, initialization,
 * recording, battery, lead and heart-rate readings, streaming, holter, errors and firmware
 * upgrade. All but one method have empty bodies, so a subclass overrides only the events it needs
 * and the rest are dropped. The class is abstract and has one abstract method, so Engine.create
 * needs a concrete subclass such as EngineEventListener that implements
 * onFirmwareBootForceUpgrade.
 */
package com.rennevex.electrocardio;

import android.bluetooth.BluetoothDevice;

import com.rennevex.electrocardio.firmware.UpgradeInfo;
import com.rennevex.electrocardio.holter.HolterEvents;

import java.util.Date;

public abstract class IEngineEventHandler {
    public void onConnectionStateChange(int state) {
    }

    public void onScanStart() {
    }

    public void onScanResult(BluetoothDevice device) {
    }

    public void onScanFinish() {
    }

    public void onScanCancel() {
    }

    public void onInitializeSuccess(RenneVexDevice wearable) {
    }

    public void onInitializeFailure(String reason) {
    }

    public void onRecordingStart() {
    }

    public void onRecordingCounter(int sampleCounter, int duration) {
    }

    public void onRecordingFinish(String filePath) {
    }

    public void onRecordingCancel() {
    }

    public void onBattery(int value) {
    }

    public void onLeadFallStatus(boolean[] valid) {
    }

    public void onHeartRate(int bpm) {
    }

    /**
     * This is the only callback with no default body, so every concrete handler must implement it,
     * even with an empty body.
     */
    public abstract void onFirmwareBootForceUpgrade(UpgradeInfo upgradeInfo);

    public void onStreamingEnabled(int status) {
    }

    public void onStreamingDisabled(int status) {
    }

    public void onHolterEnabled(int status) {
    }

    public void onHolterDisabled(int status) {
    }

    public void onError(ErrorInfo errorInfo) {
    }

    public void onFirmwareUpgradeInspection(int status, UpgradeInfo upgradeInfo) {
    }

    public void onFirmwareUpgradePrepare() {
    }

    public void onFirmwareUpgradeStart() {
    }

    public void onFirmwareUpgrading(float progress) {
    }

    public void onFirmwareUpgradeFinish() {
    }

    public void onFirmwareUpgradeFailure(int error) {
    }

    public void onHolterEvents(int status, HolterEvents holterEvents) {
    }

    public void onHolterLaunchedTime(int status, Date time) {
    }

    public void onHolterPlayback(int status, String file) {
    }
}
