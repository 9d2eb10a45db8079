/*
 * Fans out each engine callback to a list of IEventListener objects, so several observers can
 * follow one engine through the single handler that Engine.create accepts. Each forwarding
 * override first runs the IEngineEventHandler version, whose body is empty, then calls the
 * same-named listener method on every registered listener in registration order, passing the
 * arguments unchanged. The listener list is the only state and is not locked, so registration and
 * dispatch must not run on different threads at once.
 */
package com.rennevex.electrocardio;

import android.bluetooth.BluetoothDevice;

import com.rennevex.electrocardio.firmware.UpgradeInfo;
import com.rennevex.electrocardio.holter.HolterEvents;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends the handler class, so an instance can itself be passed to Engine.create as the
 * IEngineEventHandler.
 */
public class EngineEventListener extends IEngineEventHandler {

    /**
     * Listeners are called in the order they were added. LinkedList iteration is fail-fast, so a
     * listener that registers or unregisters from inside a callback may make the loop throw
     * ConcurrentModificationException.
     */
    private final List<IEventListener> mEventListeners = new LinkedList<>();

    public void registerEventListener(IEventListener eventListener) {
        // contains compares with equals, so adding the same listener twice keeps one entry, and
        // that listener still gets each event once.
        if (!mEventListeners.contains(eventListener)) {
            mEventListeners.add(eventListener);
        }
    }

    public void unregisterEventListener(IEventListener eventListener) {
        // The empty check only skips the search. remove on an empty list, or with a listener that
        // was never added, just returns false.
        if (mEventListeners.isEmpty()) {
            return;
        }
        mEventListeners.remove(eventListener);
    }

    @Override
    public void onConnectionStateChange(int state) {
        // The base version is empty in IEngineEventHandler. Every forwarding method below uses the
        // same order: super first, then the listeners.
        super.onConnectionStateChange(state);
        // The isEmpty guard only avoids creating an iterator, since looping over an empty list
        // would do nothing anyway.
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onConnectionStateChange(state);
            }
        }
    }

    @Override
    public void onScanStart() {
        super.onScanStart();
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onScanStart();
            }
        }
    }

    @Override
    public void onScanResult(BluetoothDevice bluetoothDevice) {
        // Every listener receives the same BluetoothDevice reference.
        super.onScanResult(bluetoothDevice);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onScanResult(bluetoothDevice);
            }
        }
    }

    @Override
    public void onScanFinish() {
        super.onScanFinish();
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onScanFinish();
            }
        }
    }

    @Override
    public void onScanCancel() {
        super.onScanCancel();
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onScanCancel();
            }
        }
    }

    @Override
    public void onInitializeSuccess(RenneVexDevice wearable) {
        // All listeners share the RenneVexDevice reference. Its fields are final with no setters,
        // so one listener cannot change it for the others.
        super.onInitializeSuccess(wearable);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onInitializeSuccess(wearable);
            }
        }
    }

    @Override
    public void onInitializeFailure(String message) {
        super.onInitializeFailure(message);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onInitializeFailure(message);
            }
        }
    }

    @Override
    public void onRecordingStart() {
        super.onRecordingStart();
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onRecordingStart();
            }
        }
    }

    @Override
    public void onRecordingCounter(int sampleCounter, int duration) {
        // Both counters are forwarded as received, with no conversion between samples and duration
        // here.
        super.onRecordingCounter(sampleCounter, duration);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onRecordingCounter(sampleCounter, duration);
            }
        }
    }

    @Override
    public void onRecordingFinish(String filePath) {
        super.onRecordingFinish(filePath);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onRecordingFinish(filePath);
            }
        }
    }

    /**
     * Only the base handler runs. IEventListener declares no onRecordingCancel, so no listener
     * hears of a cancel.
     */
    @Override
    public void onRecordingCancel() {
        super.onRecordingCancel();
    }

    @Override
    public void onBattery(int value) {
        super.onBattery(value);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onBattery(value);
            }
        }
    }

    @Override
    public void onLeadFallStatus(boolean[] valid) {
        // All listeners get the same boolean array reference, so a listener that writes into it
        // changes what listeners later in the list see.
        super.onLeadFallStatus(valid);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onLeadFallStatus(valid);
            }
        }
    }

    @Override
    public void onHeartRate(int value) {
        super.onHeartRate(value);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onHeartRate(value);
            }
        }
    }

    @Override
    public void onFirmwareBootForceUpgrade(UpgradeInfo upgradeInfo) {
        // There is no super call because the base method is abstract, and calling an abstract
        // super method does not compile.
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onFirmwareBootForceUpgrade(upgradeInfo);
            }
        }
    }

    @Override
    public void onStreamingEnabled(int status) {
        super.onStreamingEnabled(status);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onStreamingEnabled(status);
            }
        }
    }

    @Override
    public void onStreamingDisabled(int status) {
        super.onStreamingDisabled(status);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onStreamingDisabled(status);
            }
        }
    }

    @Override
    public void onHolterEnabled(int status) {
        super.onHolterEnabled(status);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onHolterEnabled(status);
            }
        }
    }

    @Override
    public void onHolterDisabled(int status) {
        super.onHolterDisabled(status);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onHolterDisabled(status);
            }
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Stops at the base handler, because IEventListener declares no onError, so errors are not
        // fanned out.
        super.onError(errorInfo);
    }

    @Override
    public void onFirmwareUpgradeInspection(int status, UpgradeInfo info) {
        super.onFirmwareUpgradeInspection(status, info);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onFirmwareUpgradeInspection(status, info);
            }
        }
    }

    @Override
    public void onFirmwareUpgradePrepare() {
        super.onFirmwareUpgradePrepare();
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onFirmwareUpgradePrepare();
            }
        }
    }

    @Override
    public void onFirmwareUpgradeStart() {
        super.onFirmwareUpgradeStart();
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onFirmwareUpgradeStart();
            }
        }
    }

    @Override
    public void onFirmwareUpgrading(float progress) {
        // progress is passed through as reported, with no scaling or range check here.
        super.onFirmwareUpgrading(progress);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onFirmwareUpgrading(progress);
            }
        }
    }

    @Override
    public void onFirmwareUpgradeFinish() {
        super.onFirmwareUpgradeFinish();
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onFirmwareUpgradeFinish();
            }
        }
    }

    @Override
    public void onFirmwareUpgradeFailure(int error) {
        super.onFirmwareUpgradeFailure(error);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onFirmwareUpgradeFailure(error);
            }
        }
    }

    @Override
    public void onHolterEvents(int status, HolterEvents holterEvents) {
        super.onHolterEvents(status, holterEvents);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onHolterEvents(status, holterEvents);
            }
        }
    }

    @Override
    public void onHolterLaunchedTime(int status, Date date) {
        // Listeners share one mutable Date instance, so a change made by one listener is seen by
        // the ones after it.
        super.onHolterLaunchedTime(status, date);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onHolterLaunchedTime(status, date);
            }
        }
    }

    @Override
    public void onHolterPlayback(int status, String file) {
        // The status and the playback file path are forwarded as given, and a null path is not
        // filtered out.
        super.onHolterPlayback(status, file);
        if (!mEventListeners.isEmpty()) {
            for (IEventListener iEventListener : mEventListeners) {
                iEventListener.onHolterPlayback(status, file);
            }
        }
    }
}
