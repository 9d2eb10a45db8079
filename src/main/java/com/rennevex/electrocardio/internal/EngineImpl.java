/*
 * Coordinates a set of internal engines (Bluetooth link, MCU protocol, heart rate, and optionally
 * diagram, recording file and holter playback) behind the public Engine API, and turns their
 * events into callbacks on the registered handlers. Public calls check location permission,
 * initialization and device status, then delegate to the Bluetooth or MCU engine; most return an
 * ErrorCode value at once, and the real outcome arrives later as an event. Events posted through
 * CEventCenter come back into onCEvent, which updates the shared mState and device record before
 * handing them to every handler through handleEvent. Bytes read from Bluetooth go to the MCU
 * engine, onWrite sends bytes back out over Bluetooth, and decoded lead data is pushed to the
 * attached engines through EngineObservable. At most one engine per InternalEngine.Type is kept,
 * and when a link is open, destruction waits for streaming to stop.
 */
package com.rennevex.electrocardio.internal;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.rennevex.bluetooth.connect.factory.Connector;
import com.rennevex.core.repos.InstructionRepos;
import com.rennevex.core.util.CThreadPoolExecutor;
import com.rennevex.diagram.Diagrammer;
import com.rennevex.electrocardio.RenneVexDevice;
import com.rennevex.electrocardio.Engine;
import com.rennevex.electrocardio.EngineConfig;
import com.rennevex.electrocardio.ErrorCode;
import com.rennevex.electrocardio.ErrorInfo;
import com.rennevex.electrocardio.IEngineEventHandler;
import com.rennevex.electrocardio.ctm.CtmClient;
import com.rennevex.electrocardio.ctm.callback.InspectFirmwareResultCallback;
import com.rennevex.electrocardio.ctm.callback.ResultCallback;
import com.rennevex.electrocardio.ctm.upgrade.UpgradeDTO;
import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.Events;
import com.rennevex.electrocardio.event.Events.EventsBluetooth;
import com.rennevex.electrocardio.event.Events.EventsFile;
import com.rennevex.electrocardio.event.Events.EventsMCU;
import com.rennevex.electrocardio.event.I_CEventListener;
import com.rennevex.electrocardio.firmware.FirmwareInfo;
import com.rennevex.electrocardio.firmware.UpgradeInfo;
import com.rennevex.electrocardio.holter.HolterEvents;
import com.rennevex.electrocardio.holter.HolterInfo;
import com.rennevex.electrocardio.observer.EngineObserver;
import com.rennevex.electrocardio.observer.Observable;
import com.rennevex.electrocardio.state.ConnectionState;
import com.rennevex.electrocardio.state.State;
import com.rennevex.parse.MCU;
import com.rennevex.parse.listener.OnInteractListener;
import com.rennevex.parse.schdule.InstructionReceiptCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the receiver, bus-listener and packet-callback interfaces so that this one object can
 * be handed to the Bluetooth engine in connect and to the MCU engine in initMCU.
 */
public class EngineImpl extends Engine implements
        BluetoothEngine.Receiver,
        I_CEventListener,
        OnInteractListener,
        McuEngine.OnECGPacketNotifyChangeCallback {

    private static final String TAG = "Engine";
    /**
     * get() may return null once the Context has been collected, and that value is passed on to
     * the permission checks and file engines.
     */
    private WeakReference<Context> mContext = null;
    private EngineConfig mEngineConfig;
    /**
     * Stays null until an EVT_MCU_INIT_SUCCESS event builds it, and is reset to null on
     * EVT_MCU_INIT_FAILED; while it is null, most commands return ERR_NOT_INITIALIZED.
     */
    private RenneVexDevice mCardioDevice;
    /**
     * Address from the latest connect call; isConnected and the holter-enquiry reconnect both read
     * it.
     */
    private String mAddress;
    /**
     * Volatile so that a state written while handling an event, or in doDestroy, is seen by public
     * calls made on another thread.
     */
    private volatile int mState;
    private DiagramEngine mDiagramEngine;
    private HolterFileEngine mHolterFileEngine;

    /**
     * Used as a concurrent set: addHandler always stores 0, so only the keys matter, and adding
     * the same handler twice keeps a single entry.
     */
    private final ConcurrentHashMap<IEngineEventHandler, Integer> mEventHandlers = new ConcurrentHashMap<>();
    /**
     * One slot per engine type; addEngine ignores an engine whose type slot is already taken.
     */
    private final ConcurrentHashMap<InternalEngine.Type, InternalEngine> mEngines = new ConcurrentHashMap<>();
    private final EngineObservable mObservable = new EngineObservable();

    // 持有CTM Client
    private final CtmClient ctmClient;
    /**
     * Set by the download callback in upgradeFirmware and read when EVT_MCU_FIRMWARE_UPGRADE
     * arrives. OTA starts only while the path is non-empty, and it is cleared again when the
     * download fails.
     */
    private String firmwareFilepath;
    /**
     * Stays null unless the device status was "APP" when the firmware download finished, and is
     * then passed as is to the Bluetooth OTA call.
     */
    private byte[] otaExtras;

    /**
     * Trace with the counter starting at 1: failures that read 1 through 16 each schedule a
     * reconnect, so there are 16 retries. The 17th failure reads 17, resets the counter to 1 and
     * lets the failure reach the handlers.
     */
    private static final int MAX_HOLTER_ENQUIRY_TIMES = 16;
    private final AtomicInteger countHolterEnquiryTimes = new AtomicInteger(1);
    /**
     * True after a streaming stop requested by doDestroy or enableHolter. It hides
     * onStreamingDisabled from the handlers and, together with State.DESTROY, lets the stop event
     * finish the teardown; only a later user disableStreaming sets it back to false.
     */
    private boolean systemExit;

    /**
     * Registers on the event bus before any engine is added, so events raised while the engines
     * are created already reach onCEvent. Each addEngine call attaches the engine as an observer
     * and calls its onCreate.
     */
    public EngineImpl(EngineConfig config) {
        CEventCenter.registerEventListener(this);
        mEngineConfig = config;
        mContext = new WeakReference<>(config.mContext);
        // 默认未初始化
        mCardioDevice = null;
        addHandler(config.mEventHandler);
        addEngine(new BluetoothEngineImpl());
        addEngine(new McuEngineImpl());
        addEngine(new HeartRateEngine());

        ctmClient = CtmClient.createInstance(mContext.get(), null);
    }

    public Context getContext() {
        return mContext.get();
    }

    /**
     * The state is set to DESTROY first so that the EVT_MCU_STREAMING_DISABLE event answering the
     * stop command can be recognized in onCEvent as the end of teardown. Without a connection
     * there is nothing to wait for, so teardown runs at once.
     */
    public synchronized void doDestroy() {
        mState = State.DESTROY;
        ctmClient.release();
        // 如果有连接则投递系统级的ms流停止命令, 停止发送需要等待
        if (isConnected()) {
            disableStreaming(true);
        } else {
            performDestroy();
        }
    }

    /**
     * Final teardown: stops receiving bus events, drops every handler and calls onDestroy on each
     * engine while removing it.
     */
    private void performDestroy() {
        CEventCenter.unregisterEventListener(this);
        mEventHandlers.clear();
        removeEngines();
    }

    /**
     * Adds the new handler without removing earlier ones, so handlers from several configurations
     * all keep receiving callbacks.
     */
    public synchronized void reinitialize(EngineConfig config) {
        addHandler(config.mEventHandler);
        mEngineConfig = config;
    }

    @Override
    public int connect(String address) {
        if (ActivityCompat.checkSelfPermission(mContext.get(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext.get(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return ErrorCode.ERR_NO_LOCATION_PERMISSION.getCode();
        }
        mAddress = address;

        // Already connected to this address: the success event is posted again, so onCEvent runs
        // initMCU once more and the handlers get CONNECTION_SUCCESS without a new link.
        if (isConnected()) {
            CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_CONNECT_SUCCESS, 0, null);
            return ErrorCode.ERR_OK.getCode();
        }
        bluetoothEngine().connect(address);
        // Registers this engine as the receiver of incoming bytes, which onRead forwards to the
        // MCU parser.
        bluetoothEngine().read(this);
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    public void disconnect() {
        bluetoothEngine().disconnect();
    }

    @Override
    public int startScan() {
        if (ActivityCompat.checkSelfPermission(mContext.get(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext.get(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return ErrorCode.ERR_NO_LOCATION_PERMISSION.getCode();
        }
        bluetoothEngine().startScan();
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    public int stopScan() {
        bluetoothEngine().stopScan();
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    public int enableStreaming() {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        if ("Boot".equals(mCardioDevice.getStatus())) {
            return ErrorCode.ERR_REFUSED.getCode();
        }
        return mcuEngine().enableStreaming();
    }

    @Override
    public int disableStreaming() {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        if ("Boot".equals(mCardioDevice.getStatus())) {
            return ErrorCode.ERR_REFUSED.getCode();
        }
        return disableStreaming(false);
    }

    @Override
    public int enableHolter(HolterInfo settings) {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        if ("Boot".equals(mCardioDevice.getStatus())) {
            return ErrorCode.ERR_REFUSED.getCode();
        }
        if (mState == State.STREAMING) {
            disableStreaming(true);
        }
        CThreadPoolExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                mcuEngine().enableHolter(settings);
            }
        }, 500L);
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    public int disableHolter() {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        if ("Boot".equals(mCardioDevice.getStatus())) {
            return ErrorCode.ERR_REFUSED.getCode();
        }
        return mcuEngine().disableHolter();
    }

    /**
     * The flag is stored before the stop command goes out, so it is already set when the
     * confirming event is handled.
     */
    private int disableStreaming(boolean exit) {
        this.systemExit = exit;
        return mcuEngine().disableStreaming();
    }

    @Override
    public synchronized void enableDiagram(View view) {
        enableDiagram(view, true);
    }

    @Override
    public void enableDiagram(View view, boolean showRendererGrid) throws IllegalArgumentException {
        if (!(view instanceof Diagrammer)) {
            throw new IllegalArgumentException("非法View");
        }
        removeEngine(mEngines.get(InternalEngine.Type.DIAGRAM));
        addEngine(mDiagramEngine = new DiagramEngineImpl((Diagrammer) view, showRendererGrid));
    }

    @Override
    public synchronized void disableDiagram() {
        removeEngine(mDiagramEngine);
    }

    @Override
    public void startRecording(String filename) {
        startRecording(filename, -1);
    }

    @Override
    public void startRecording(String filename, int seconds) {
        try {
            if (mEngines.get(InternalEngine.Type.FILE) != null) {
                return;
            }
            Context context = mContext.get();
            // -1 selects an unlimited recording, and any other value counts that many seconds. If
            // the file cannot be opened, error 257 is reported and no engine is added.
            InternalEngine engine = seconds == -1 ? new UnlimitedFileEngine(context, seconds, filename) : new CountingFileEngine(context, seconds, filename);
            addEngine(engine);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onEvent(Events.EVT_ERROR, 0, new ErrorInfo(257, e.getMessage()));
        }
    }

    @Override
    public void stopRecording() {
        removeFileEngine();
    }

    @Override
    public int inspectFirmwareUpgrade() {
        return inspectFirmwareUpgrade(false);
    }

    /**
     * notify true is passed from the init-success path when appStatus is 1 and skips the status
     * refusal, so a device in "Boot" status is still checked. The outcome is posted on the bus and
     * reaches the handlers through onCEvent.
     */
    private int inspectFirmwareUpgrade(final boolean notify) {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        if (!notify && ("Holter".equals(mCardioDevice.getStatus()) || "Boot".equals(mCardioDevice.getStatus()))) {
            return ErrorCode.ERR_REFUSED.getCode();
        }
        // Read once, so the callback picks its event from the status at request time: "Boot" gives
        // EVT_FIRMWARE_BOOT_FORCE_UPGRADE, any other status gives EVT_FIRMWARE_INSPECT_UPGRADE.
        final boolean isDeviceStatusBoot = "Boot".equals(mCardioDevice.getStatus());
        ctmClient.inspectFirmwareUpgrade(
                isDeviceStatusBoot ? 1001 : 0,
                mCardioDevice.getAddress(),
                mCardioDevice.getName(),
                mCardioDevice.getHardwareVersion(),
                mCardioDevice.getAppVersion(),
                new InspectFirmwareResultCallback<UpgradeDTO>() {

                    @Override
                    public void onFirmwareUpgrade(UpgradeDTO upgradeInformation) {
                        // Copies the download-service result into the public UpgradeInfo type that
                        // the handlers receive.
                        UpgradeInfo info = new UpgradeInfo(
                                upgradeInformation.getVersion(),
                                upgradeInformation.getLicense(),
                                upgradeInformation.getForce(),
                                upgradeInformation.getDescription(),
                                upgradeInformation.getSize(),
                                upgradeInformation.getReleaseDate()
                        );
                        if (isDeviceStatusBoot) {
                            CEventCenter.dispatchEvent(Events.EVT_FIRMWARE_BOOT_FORCE_UPGRADE, 0, info);
                        } else {
                            CEventCenter.dispatchEvent(Events.EVT_FIRMWARE_INSPECT_UPGRADE, 0, info);
                        }

                    }

                    @Override
                    public void onFirmwareUpgradeNone() {
                        // handleEvent turns this into onFirmwareUpgradeInspection with status -1
                        // and no info.
                        CEventCenter.dispatchEvent(Events.EVT_FIRMWARE_INSPECT_UPGRADE_NONE, 0, null);
                    }

                    @Override
                    public void onError(ErrorInfo info) {
                        CEventCenter.dispatchEvent(Events.EVT_ERROR, 0, info);
                    }
                });
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    public int upgradeFirmware(String firmwareLink) {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        if ("Holter".equals(mCardioDevice.getStatus())) {
            return ErrorCode.ERR_REFUSED.getCode();
        }
        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_PREPARE, 0, null);
        ctmClient.downloadFirmwareLicenseFile(firmwareLink, new ResultCallback<String>() {
            @Override
            public void onSuccess(String filepath) throws IOException {
                Log.d(TAG, "onSuccess: " + filepath);
                firmwareFilepath = filepath;
                FirmwareInfo info = new FirmwareInfo(filepath, "1.0");
                otaExtras = null;
                // Only in "APP" status is the upgrade instruction built from the file's CRC, size
                // and large and small version; in any other status otaExtras stays null.
                if ("APP".equals(mCardioDevice.getStatus())) {
                    otaExtras = InstructionRepos.upgradeFirmware(info.getFileCrc12Parity(),
                            info.getFileSize(), info.getLargeVersion(), info.getSmallVersion());
                    Log.d(TAG, "onSuccess: " + Arrays.toString(otaExtras));
                }
                // 升级命令
                mcuEngine().enableFirmwareUpgrade(info);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // The download error code becomes the event code, which handleEvent passes to
                // onFirmwareUpgradeFailure.
                CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_FAIL, errorInfo.code, null);
                firmwareFilepath = null;
                Log.d(TAG, "onFailure: " + errorInfo.toString());
            }
        });
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    public int queryHolterLaunchTime() {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        return mcuEngine().queryHolterLaunchTime();
    }

    @Override
    public int queryHolterEvents() {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        return mcuEngine().queryHolterEvents();
    }

    @Override
    public int enableHolterPlayback(int beginTime, int endTime, int accelerator) {
        if (mCardioDevice == null) {
            return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        }
        return mcuEngine().enableHolterPlayback(beginTime, endTime, accelerator);
    }

    @Override
    public void onCEvent(int type, int code, Object data) {
        switch (type) {
            case EventsBluetooth.EVT_BLUETOOTH_CONNECT_SUCCESS:
                // Each connection success starts MCU initialization, and the handlers also receive
                // CONNECTION_SUCCESS.
                initMCU();
                break;
            case EventsBluetooth.EVT_BLUETOOTH_CONNECT_FAILED:
            case EventsBluetooth.EVT_BLUETOOTH_CONNECT_INTERCEPT:
                // During a holter enquiry, a failed or interrupted link is reconnected on the main
                // thread after 1 s and the handlers hear nothing, until the retry limit traced at
                // MAX_HOLTER_ENQUIRY_TIMES is reached.
                if (mState == State.HOLTER_ENQUIRY) {
                    if (countHolterEnquiryTimes.getAndIncrement() > MAX_HOLTER_ENQUIRY_TIMES) {
                        countHolterEnquiryTimes.set(1);
                        break;
                    }
                    // reconnect after a delay, up to MAX_HOLTER_ENQUIRY_TIMES attempts
                    CThreadPoolExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            connect(mAddress);
                        }
                    }, 1000L);
                    return;
                }
                break;
            // Drops the link on purpose while in HOLTER_ENQUIRY. Any failure or interruption that
            // follows is retried by the branch above, and the reconnect runs initMCU again.
            case EventsMCU.EVT_MCU_HOLTER_ENQUIRY:
                mState = State.HOLTER_ENQUIRY;
                bluetoothEngine().disconnect();
                return;
            case EventsMCU.EVT_MCU_FIRMWARE_UPGRADE:
                // OTA starts only if a downloaded firmware path is held.
                if (!TextUtils.isEmpty(firmwareFilepath)) {
                    bluetoothEngine().ota(otaExtras, firmwareFilepath);
                }
                return;
            case EventsMCU.EVT_MCU_INIT_FAILED:
                // Clearing the device makes later commands report not initialized; the handlers
                // get onInitializeFailure with an empty string.
                mCardioDevice = null;
                break;
            case EventsMCU.EVT_MCU_STREAMING_DISABLE:
                // Teardown finishes only when both the flag and the DESTROY state are set. A stop
                // issued by enableHolter sets only the flag, so the state goes to IDLE and
                // handleEvent still hides the callback.
                if (systemExit && mState == State.DESTROY) {
                    performDestroy();
                    return;
                }
                mState = State.IDLE;
                break;
            case EventsMCU.EVT_MCU_INIT_SUCCESS:
                // The data of this event is the parsed MCU record, and the device snapshot is
                // rebuilt from it on each success.
                MCU mcu = (MCU) data;
                mCardioDevice = new RenneVexDevice(mAddress,
                        mcu.deviceAlias, mcu.appStatusAlias,
                        mcu.hardwareVersion, mcu.appVersion, mcu.bootVersion, mcu.protocolVersion,
                        mcu.frame.amplitude,
                        mcu.frame.sampleFreq,
                        mcu.frame.dataDigits,
                        mcu.frame.realDataDigits,
                        mcu.sdCardInfo);
                // appStatus 1 triggers a firmware check that bypasses the status refusal.
                if (mcu.appStatus == 1) {
                    inspectFirmwareUpgrade(true);
                }
                // Keeps an open diagram scaled to the amplitude that the device reports.
                if (mDiagramEngine != null) {
                    mDiagramEngine.configRendererViewAmplitude(mcu.frame.amplitude);
                }
                // Ends an enquiry and resets the retry counter. appStatus 2 yields HOLTERING and
                // onHolterEnabled with code 0; any other value yields IDLE and code
                // RECEIPT_FAILURE. The handlers do not get onInitializeSuccess on this path.
                if (mState == State.HOLTER_ENQUIRY) {
                    countHolterEnquiryTimes.set(1);
                    if (mcu.appStatus == 2) {
                        mState = State.HOLTERING;
                        onEvent(EventsMCU.EVT_MCU_HOLTER_ENABLE, 0, null);
                    } else {
                        mState = State.IDLE;
                        onEvent(EventsMCU.EVT_MCU_HOLTER_ENABLE, InstructionReceiptCallback.RECEIPT_FAILURE, null);
                    }
                    return;
                }
                break;
            case EventsMCU.EVT_MCU_STREAMING_ENABLE:
                mState = State.STREAMING;
                break;
            case EventsMCU.EVT_MCU_HOLTER_PLAYBACK:
                // Code 0 starts playback and opens the playback file engine, and the handlers get
                // no callback for that start; other codes are forwarded to onHolterPlayback. If
                // the file cannot be opened, error 257 is reported while the state stays
                // HOLTER_PLAYBACK.
                if (code == 0) {
                    mState = State.HOLTER_PLAYBACK;
                    try {
                        addEngine(mHolterFileEngine = new HolterFileEngine(mContext.get()));
                    } catch (FileNotFoundException e) {
                        onEvent(Events.EVT_ERROR, 0, new ErrorInfo(257, e.getMessage()));
                    }
                    return;
                }
                break;
            case EventsMCU.EVT_MCU_HOLTER_PLAYBACK_FINISH:
                // State and engine change only if playback was active, but the event is forwarded
                // either way.
                if (mState == State.HOLTER_PLAYBACK) {
                    mState = State.IDLE;
                    removeEngine(mHolterFileEngine);
                }
                break;
            case EventsFile.EVT_FILE_RECORDING_FINISH_COUNTING:
                // A counted recording that reached its length has its file engine removed before
                // the handlers get onRecordingFinish.
                removeFileEngine();
                break;
        }
        onEvent(type, code, data);
    }

    /**
     * The key-set iterator of ConcurrentHashMap is weakly consistent, so handlers added or removed
     * during dispatch do not break the loop; the call order is not defined.
     */
    protected void onEvent(int type, int code, Object data) {
        Iterator<IEngineEventHandler> iterator = mEventHandlers.keySet().iterator();
        while (iterator.hasNext()) {
            IEngineEventHandler handler = iterator.next();
            if (handler == null) {
                iterator.remove();
            }
            handleEvent(type, code, data, handler);
        }
    }

    /**
     * Maps each bus event to one handler callback and casts the data to the type that event
     * carries; a mismatched type throws ClassCastException, and unlisted types are ignored.
     */
    protected void handleEvent(int type, int code, Object data, IEngineEventHandler handler) {
        switch (type) {
            case EventsBluetooth.EVT_BLUETOOTH_CONNECT_SUCCESS:
                handler.onConnectionStateChange(ConnectionState.CONNECTION_SUCCESS);
                break;
            case EventsBluetooth.EVT_BLUETOOTH_CONNECT_INTERCEPT:
                // Data true gives an active interruption, false a passive one; null data would
                // throw when unboxed.
                handler.onConnectionStateChange(((Boolean) data)
                        ? ConnectionState.CONNECTION_INTERRUPT_ACTIVE
                        : ConnectionState.CONNECTION_INTERRUPT_PASSIVE);
                break;
            case EventsBluetooth.EVT_BLUETOOTH_CONNECT_FAILED:
                handler.onConnectionStateChange(ConnectionState.CONNECTION_FAILURE);
                break;
            case EventsBluetooth.EVT_BLUETOOTH_CONNECT_RETRYING:
                handler.onConnectionStateChange(ConnectionState.CONNECTION_RETRYING);
                break;
            case EventsBluetooth.EVT_BLUETOOTH_SCAN_START:
                handler.onScanStart();
                break;
            case EventsBluetooth.EVT_BLUETOOTH_SCAN_FINISH:
                handler.onScanFinish();
                break;
            case EventsBluetooth.EVT_BLUETOOTH_SCAN_RESULT:
                handler.onScanResult((BluetoothDevice) data);
                break;
            case EventsBluetooth.EVT_BLUETOOTH_SCAN_CANCEL:
                handler.onScanCancel();
                break;
            case Events.EVT_FIRMWARE_INSPECT_UPGRADE:
                // A found upgrade is reported with status 0 and its info, while no upgrade uses
                // status -1 (see below).
                handler.onFirmwareUpgradeInspection(0, (UpgradeInfo) data);
                break;
            case Events.EVT_FIRMWARE_INSPECT_UPGRADE_NONE:
                handler.onFirmwareUpgradeInspection(-1, null);
                break;
            case EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_PREPARE:
                handler.onFirmwareUpgradePrepare();
                break;
            case EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_START:
                handler.onFirmwareUpgradeStart();
                break;
            case EventsMCU.EVT_MCU_FIRMWARE_UPGRADING:
                handler.onFirmwareUpgrading((Float) data);
                break;
            case EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_FINISH:
                handler.onFirmwareUpgradeFinish();
                break;
            case EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_FAIL:
                handler.onFirmwareUpgradeFailure(code);
                break;
            case EventsMCU.EVT_MCU_INIT_SUCCESS:
                handler.onInitializeSuccess(mCardioDevice);
                break;
            case EventsMCU.EVT_MCU_INIT_FAILED:
                handler.onInitializeFailure("");
                break;
            case EventsMCU.EVT_MCU_BATTERY:
                handler.onBattery((Integer) data);
                break;
            case EventsMCU.EVT_MCU_LEADFALL:
                handler.onLeadFallStatus((boolean[]) data);
                break;
            case Events.EVT_CALC_HEART_RATE:
                handler.onHeartRate((Integer) data);
                break;
            case Events.EVT_ERROR:
                handler.onError((ErrorInfo) data);
                break;
            case EventsMCU.EVT_MCU_STREAMING_ENABLE:
                handler.onStreamingEnabled(code);
                break;
            case EventsMCU.EVT_MCU_STREAMING_DISABLE:
                // A system stop from doDestroy or enableHolter is not reported to the handlers.
                if (systemExit) {
                    break;
                }
                handler.onStreamingDisabled(code);
                break;
            case EventsMCU.EVT_MCU_HOLTER_DISABLE:
                handler.onHolterDisabled(code);
                break;
            case Events.EVT_FIRMWARE_BOOT_FORCE_UPGRADE:
                handler.onFirmwareBootForceUpgrade((UpgradeInfo) data);
                break;
            case EventsMCU.EVT_MCU_HOLTER_LAUNCH_TIME:
                handler.onHolterLaunchedTime(code, (Date) data);
                break;
            case EventsMCU.EVT_MCU_HOLTER_EVENTS:
                handler.onHolterEvents(code, (HolterEvents) data);
                break;
            case EventsMCU.EVT_MCU_HOLTER_PLAYBACK:
            case EventsMCU.EVT_MCU_HOLTER_PLAYBACK_FINISH:
                handler.onHolterPlayback(code, (String) data);
                break;
            case EventsMCU.EVT_MCU_HOLTER_ENABLE:
                handler.onHolterEnabled(code);
                break;
            case EventsFile.EVT_FILE_RECORDING_START:
                handler.onRecordingStart();
                break;
            case EventsFile.EVT_FILE_RECORDING_COUNTER:
                // The data is a two-element int array whose entries are passed as the first and
                // second arguments.
                int[] counts = (int[]) data;
                handler.onRecordingCounter(counts[0], counts[1]);
                break;
            case EventsFile.EVT_FILE_RECORDING_FINISH_COUNTING:
            case EventsFile.EVT_FILE_RECORDING_FINISH_UNLIMITED:
                handler.onRecordingFinish((String) data);
                break;
            case EventsFile.EVT_FILE_RECORDING_CANCEL:
                handler.onRecordingCancel();
                break;
        }
    }

    /**
     * ConcurrentHashMap rejects null keys, so a null handler makes put throw NullPointerException.
     */
    protected void addHandler(IEngineEventHandler handler) {
        mEventHandlers.put(handler, 0);
    }

    protected void removeHandler(IEngineEventHandler handler) {
        mEventHandlers.remove(handler);
    }

    /**
     * An engine of unknown type, or one whose type slot is taken, is ignored and gets no onCreate.
     * Otherwise it is stored, attached so it receives lead data, and created.
     */
    protected void addEngine(InternalEngine engine) {
        InternalEngine.Type type = getEngineType(engine);
        if (type == null) {
            return;
        }
        if (mEngines.get(type) != null) {
            return;
        }
        mEngines.put(type, engine);
        mObservable.attachObserver(engine);
        mObservable.notifyEngineCreated(engine);
    }

    /**
     * Detaches and destroys the given engine, then clears its type slot, whatever engine currently
     * sits there.
     */
    protected void removeEngine(InternalEngine engine) {
        InternalEngine.Type type = getEngineType(engine);
        if (type == null) {
            return;
        }

        mObservable.detachObserver(engine);
        mObservable.notifyEngineDestroyed(engine);
        mEngines.remove(type);
    }

    /**
     * Iterating a ConcurrentHashMap while removing from it is allowed, so every registered engine
     * is visited.
     */
    protected void removeEngines() {
        for (InternalEngine engine : mEngines.values()) {
            removeEngine(engine);
        }
    }

    private void removeFileEngine() {
        InternalEngine engine = mEngines.get(InternalEngine.Type.FILE);
        if (engine == null) {
            return;
        }
        removeEngine(engine);
    }

    /**
     * The instanceof checks run in this fixed order and the first match wins; null is returned for
     * a null engine or one matching no listed type.
     */
    private InternalEngine.Type getEngineType(InternalEngine engine) {
        if (engine == null) {
            return null;
        }
        InternalEngine.Type type = null;
        if (engine instanceof BluetoothEngine) {
            type = InternalEngine.Type.BLUETOOTH;
        } else if (engine instanceof FileEngine) {
            type = InternalEngine.Type.FILE;
        } else if (engine instanceof DiagramEngine) {
            type = InternalEngine.Type.DIAGRAM;
        } else if (engine instanceof HeartRateEngine) {
            type = InternalEngine.Type.HEART_RATE;
        } else if (engine instanceof HolterFileEngine) {
            type = InternalEngine.Type.HOLTER_PLAYBACK;
        } else if (engine instanceof McuEngine) {
            type = InternalEngine.Type.MCU;
        }
        return type;
    }

    /**
     * Returns null when no engine of that type is registered, for example after performDestroy.
     */
    protected BluetoothEngine bluetoothEngine() {
        InternalEngine engine = mEngines.get(InternalEngine.Type.BLUETOOTH);
        if (engine == null) {
            return null;
        }
        return (BluetoothEngine) engine;
    }

    protected McuEngine mcuEngine() {
        InternalEngine engine = mEngines.get(InternalEngine.Type.MCU);
        if (engine == null) {
            return null;
        }
        return (McuEngine) engine;
    }

    private void initMCU() {
        // Initialization runs only on a live link; otherwise only an error is logged and no init
        // event follows.
        if (!isConnected()) {
            Log.e(TAG, "initMCU: failure");
            return;
        }
        mcuEngine().initialize(this, this);
    }

    @Override
    public void onRead(byte[] value) {
        mcuEngine().receive(value);
    }

    @Override
    public void onWrite(byte[] value) {
        if (bluetoothEngine() != null) {
            bluetoothEngine().write(value);
        }
    }

    @Override
    public boolean isConnected() {
        return bluetoothEngine().getConnectionState(mAddress) == Connector.ConnectionState.CONNECTED;
    }

    @Override
    public void onLeads(int streamingId, int[][] leadsVoltage, boolean[] leadsOff) {
        mObservable.notifyDataChanged(streamingId, leadsVoltage, leadsOff);
    }

    @Override
    public void onLeadsVoltages(int streamingId, int[][] voltages) {
        mObservable.notifyDataChanged(streamingId, voltages);
    }

    @Override
    public void onLeadsFallStatus(boolean[] leadsStatus) {
        // Posted on the bus so it passes through onCEvent and then reaches the handlers as
        // onLeadFallStatus.
        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_LEADFALL, 0, leadsStatus);
    }

    @Override
    public void onBattery(int percentage) {
        // Same path as lead fall; the percentage arrives at the handlers through onBattery.
        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_BATTERY, 0, percentage);
    }

    /**
     * Engine Observable
     *
     * @see EngineObserver
     */
    static class EngineObservable extends Observable<EngineObserver> {

        public boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        /**
         * Lifecycle calls go only to the given engine, not to every observer.
         */
        public void notifyEngineCreated(EngineObserver observer) {
            observer.onCreate();
        }

        public void notifyEngineDestroyed(EngineObserver observer) {
            observer.onDestroy();
        }

        /**
         * Walking from the last index down means that an observer removing itself during its
         * callback leaves the lower, not-yet-visited indices in place.
         */
        public void notifyDataChanged(int lead, int[][] values) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onNotifyChange(lead, values);
            }
        }

        /**
         * Same reverse walk, with the per-lead flag array passed as the third argument.
         */
        public void notifyDataChanged(int lead, int[][] values, boolean[] pacemakers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onNotifyChange(lead, values, pacemakers);
            }
        }
    }
}
