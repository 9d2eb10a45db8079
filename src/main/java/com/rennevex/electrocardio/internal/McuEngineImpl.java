/*
 * Connects the MCU parser library to the engine layer. initialize registers the interaction
 * listener, a lead callback and a receipt listener on MCU.options(), then starts initialisation.
 * The MCU returned on success is stored in mMcu. Lead data goes to the supplied callback, while
 * every command receipt becomes a CEventCenter event. Each command method checks mMcu, forwards to
 * the device and returns an ErrorCode code. receive pushes incoming bytes into the same options
 * receiver, and onDestroy tears the options down. convertHolterInfo picks the holter property
 * layout from the concrete device class and its versions.
 */
package com.rennevex.electrocardio.internal;

import android.util.Log;

import com.rennevex.electrocardio.ErrorCode;
import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.Events.EventsMCU;
import com.rennevex.electrocardio.firmware.FirmwareInfo;
import com.rennevex.electrocardio.holter.HolterEvents;
import com.rennevex.electrocardio.holter.HolterInfo;
import com.rennevex.electrocardio.util.Utils;
import com.rennevex.parse.MCU;
import com.rennevex.parse.holter.HolterProperty;
import com.rennevex.parse.holter.HolterProperty_V1;
import com.rennevex.parse.holter.HolterProperty_V2;
import com.rennevex.parse.holter.HolterProperty_V3;
import com.rennevex.parse.listener.OnInstructReceiptListener;
import com.rennevex.parse.listener.OnInteractListener;
import com.rennevex.parse.remote.BCP858;
import com.rennevex.parse.remote.BCS818;
import com.rennevex.parse.remote.BEP186;
import com.rennevex.parse.remote.BES100;
import com.rennevex.parse.remote.CC1612;
import com.rennevex.parse.remote.DB500;
import com.rennevex.parse.remote.DB510;
import com.rennevex.parse.remote.DH200;
import com.rennevex.parse.remote.DH210;
import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.transform.Lead12ECGCallback;

import java.util.Date;

public class McuEngineImpl extends McuEngine {

    /**
     * Set only in the init success callback; until then every command method returns
     * ERR_NOT_INITIALIZED.
     */
    private MCU mMcu;

    @Override
    void initialize(OnInteractListener listener,
            final OnECGPacketNotifyChangeCallback callback) {
        // Registration must finish before initial(...) starts, so that replies produced during and
        // after initialisation reach these listeners.
        MCU.options().registerInteractListener(listener)
                .registerLeadECGCallback(new Lead12ECGCallback() {
                    @Override
                    public void onLeads(int flag, int[][] leads, boolean[] fallStatus) {
                        // 250 Hz frames are upsampled so the callback always gets 500 Hz data;
                        // this reads mMcu.frame, so it relies on mMcu already being set.
                        if (mMcu.frame.sampleFreq == 250)
                            leads = Utils.trans250HzTo500Hz(leads);
                        // The same array is passed both as lead samples and as voltages.
                        callback.onLeads(flag, leads, fallStatus);
                        callback.onLeadsVoltages(flag, leads);
                    }

                    @Override
                    public void onLeadsFallStatus(boolean[] fallStatus) {
                        callback.onLeadsFallStatus(fallStatus);
                    }

                    @Override
                    public void onBattery(int electricity) {
                        callback.onBattery(electricity);
                    }
                })
                .registerInstructReceiptCallback(new OnInstructReceiptListener() {
                    @Override
                    public void onLaunchResting(int errCode) {
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_STREAMING_ENABLE, errCode, null);
                    }

                    @Override
                    public void onInterruptResting(int errCode) {
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_STREAMING_DISABLE, errCode, null);
                    }

                    @Override
                    public void onLaunchHolter(int errCode) {
                        // An enquiry receipt during holter launch is sent as its own event,
                        // separate from the launch result.
                        if (errCode != InstructionReceiptCallback.RECEIPT_HOLTER_ENQUIRY) {
                            CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_HOLTER_ENABLE, errCode, null);
                        } else {
                            CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_HOLTER_ENQUIRY, errCode, null);
                        }
                    }

                    @Override
                    public void onInterruptHolter(int errCode) {
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_HOLTER_DISABLE, errCode, null);
                    }

                    @Override
                    public void onFirmwareUpgrade(int errCode) {
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_FIRMWARE_UPGRADE, errCode, null);
                    }

                    @Override
                    public void onHolterLaunchedTime(int errCode, Date launchTime) {
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_HOLTER_LAUNCH_TIME, errCode, launchTime);
                    }

                    @Override
                    public void onHolterEvents(int errCode, int mark, int[] events) {
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_HOLTER_EVENTS, errCode, new HolterEvents(mark, events));
                    }

                    @Override
                    public void onHolterPlayback(int errCode) {
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_HOLTER_PLAYBACK, errCode, null);
                    }
                })
                .initial(new MCU.InitCallback() {
                    @Override
                    public void success(MCU mcu) {
                        mMcu = mcu;
                        Log.e("junit", "success: " + mcu.toString());
                        // The MCU instance travels as the event payload, so listeners can read its
                        // properties.
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_INIT_SUCCESS,
                                0, mcu);
                    }

                    @Override
                    public void failed(int errCode) {
                        // Listeners receive code 0 and the payload "fail".
                        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_INIT_FAILED, 0, "fail");
                    }
                });
    }

    @Override
    int enableStreaming() {
        if (mMcu == null) return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        mMcu.launchResting((byte) 2, 0);
        // ERR_OK only means the command was handed to the device; the device's reply arrives later
        // through the receipt listener as an event.
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    int disableStreaming() {
        if (mMcu == null) return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        mMcu.abolishResting();
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    int enableHolter(HolterInfo holterInfo) {
        if (mMcu == null) return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        // Both an unsupported device class (null property) and any exception while building or
        // sending the property are reported as ERR_PARAMS_ILLEGAL.
        try {
            HolterProperty property = convertHolterInfo(holterInfo);
            if (property == null) return ErrorCode.ERR_PARAMS_ILLEGAL.getCode();
            mMcu.launchHolter(property);
            return ErrorCode.ERR_OK.getCode();
        } catch (Exception e) {
            return ErrorCode.ERR_PARAMS_ILLEGAL.getCode();
        }
    }

    @Override
    int disableHolter() {
        if (mMcu == null) return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        mMcu.abolishHolter();
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    int enableFirmwareUpgrade(FirmwareInfo firmwareInfo) {
        if (mMcu == null) return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        // Forwards the CRC, size and the two version parts taken from firmwareInfo.
        mMcu.upgradeFirmware(
                firmwareInfo.getFileCrc12Parity(),
                firmwareInfo.getFileSize(),
                firmwareInfo.getLargeVersion(),
                firmwareInfo.getSmallVersion()
        );
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    int queryHolterLaunchTime() {
        if (mMcu == null) return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        mMcu.readLaunchHolterTime();
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    int queryHolterEvents() {
        if (mMcu == null) return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        mMcu.read24HoursHolterEvents();
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    int enableHolterPlayback(int which, int start, int length) {
        if (mMcu == null) return ErrorCode.ERR_NOT_INITIALIZED.getCode();
        mMcu.read24HoursHolterPlayback(which, start, length);
        return ErrorCode.ERR_OK.getCode();
    }

    @Override
    void receive(byte[] readBytes) {
        // Raw bytes from the transport go to the parser's receiver, which in turn drives the
        // callbacks registered in initialize.
        MCU.options().receiver.onReceive(readBytes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the parser options after the base cleanup.
        MCU.options().doDestroy();
    }

    /**
     * Chooses the property layout by device class. V1 carries name, birthday, gender and launch
     * time; V2 adds the checklist; V3 also adds sustain duration, sample frequency and the
     * pacemaker settings. Other classes return null.
     */
    private HolterProperty convertHolterInfo(HolterInfo info) {
        if (mMcu instanceof BCP858 || mMcu instanceof BCS818
                || mMcu instanceof BEP186 || mMcu instanceof BES100) {
            return new HolterProperty_V1(info.getName(), info.getBirthday(), info.getGender(),
                    info.getLaunchTime());
        } else if (mMcu instanceof CC1612) {
            // Versions are compared by dotted parts: hardware "2.5" with app "2.17" or "2.9"
            // gives V1, app "2.100" counts as above 2.18 and gives V2, and hardware "3.0" gives V3.
            if (MCU.isVersionBelow(mMcu.hardwareVersion, 3, 0)) {
                if (MCU.isVersionBelow(mMcu.appVersion, 2, 18)) {
                    return new HolterProperty_V1(info.getName(), info.getBirthday(), info.getGender(),
                            info.getLaunchTime());
                } else {
                    return new HolterProperty_V2(info.getName(), info.getBirthday(), info.getGender(),
                            info.getLaunchTime(), info.getChecklist());
                }
            } else {
                return new HolterProperty_V3(info.getName(), info.getBirthday(), info.getGender(),
                        info.getLaunchTime(), info.getChecklist(), info.getSustainDuration(),
                        info.getSampleFreq(), info.isCalcPacemaker(), info.getCalcPacemakerInWhichLead());
            }
        } else if (mMcu instanceof DH200 || mMcu instanceof DH210 || mMcu instanceof DB500 || mMcu instanceof DB510) {
            return new HolterProperty_V3(info.getName(), info.getBirthday(), info.getGender(),
                    info.getLaunchTime(), info.getChecklist(), info.getSustainDuration(),
                    info.getSampleFreq(), info.isCalcPacemaker(), info.getCalcPacemakerInWhichLead());
        } else return null;
    }
}
