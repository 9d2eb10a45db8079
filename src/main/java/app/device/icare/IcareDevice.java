/*
 * Decodes notifications from a BLE device on service ffe0, notify characteristic ffe1, into
 * DeviceDetectionData. parseData feeds the incoming bytes one at a time to an SN_ReceiveLib that
 * was built with this instance, and keeps the last non-null result it hands back. parseFrame turns
 * one complete frame, marked by 0x04 at index 3, into a glucose or uric-acid reading. Multi-record
 * frames are only logged. Nothing is ever written to the device.
 */
package app.device.icare;

import android.util.Log;

import app.core.DeviceContext;
import app.core.DeviceProtocol;
import app.util.HexUtil;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.bean.SnDataIcare;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.entity.SampleType;
import com.sinocare.multicriteriasdk.msg.SN_ReceiveLib;
import com.sinocare.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

public class IcareDevice extends DeviceProtocol {
    public static final String TAG = "a";

    public final SNDevice device;
    public SN_ReceiveLib receiver;

    public IcareDevice(DeviceContext mDeviceManager, SNDevice mSCanObj) {
        super(mDeviceManager);
        this.device = mSCanObj;
        receiver = new SN_ReceiveLib(this);
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        // Returns null rather than an empty array, unlike the scale protocols, so callers must
        // tolerate a null indicate list.
        return null;
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public DeviceDetectionData parseFrame(byte[] value, byte[] d) {
        Log.i(TAG, "data:" + value);
        DeviceDetectionData mTargetData = new DeviceDetectionData();
        SnDataIcare mDatdUg = new SnDataIcare();
        mDatdUg.setMac(device.getMac());
        mTargetData.setSnDataIcare(mDatdUg);
        // Frames shorter than 12 bytes, or without 0x04 at index 3, give null; the objects built
        // above are then discarded.
        if (value.length < 12 || value[3] != 0x04) return null;
        byte doctor_id = value[4];
        byte user_id = value[5];
        byte year = value[6];
        byte month = value[7];
        byte day = value[8];
        byte hour = value[9];
        // Masked to 0..255 so that a count byte of 0x80 or more is not read as negative.
        int count = value[10] & 0xff;
        mTargetData.setData(HexUtil.bytesToHex(d));
        mDatdUg.setTestTime(TimerHelper.getNowSystemTimeToSecond());
        mTargetData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        // records start at byte 12, three bytes each: label, then two value bytes
        int position = 12;
        // The length check guarantees bytes 12, 13 and 14 exist. With a 15-byte frame the record
        // is read; with 14 bytes this branch is skipped and the data is returned without a
        // reading.
        if (value[11] == 0x00 && value.length >= position + 3) { // a single record
            // Kept signed. Only labels 0 (glucose, sample type "0001") and 1 (uric acid, "0005",
            // stored times 10) set a value; any other label leaves the reading empty.
            int index = value[position++];
            float data = SN_ReceiveLib.toValue(value[position++] & 0xff, value[position++] & 0xff);
            mDatdUg.setTestTime(TimerHelper.getNowSystemTimeToSecond());
            mTargetData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            if (index == 0) {
                mDatdUg.setSampleType(new SampleType("0001"));
                mDatdUg.setGlucose(data);
            } else if (index ==1){
                mDatdUg.setSampleType(new SampleType("0005"));
                mDatdUg.setUaResult(data*10);
            }
        } else if (value[11] == 0x01) { // count records, only logged
            // Stops at count records or when fewer than three bytes remain, whichever comes first.
            // Example: an 18-byte frame with count 5 reads records at 12 and 15, then stops
            // because 18 + 3 > 18.
            for (int i = 0; i < count && position + 3 <= value.length; i++) {
                byte label = value[position++];
                float data = SN_ReceiveLib.toValue(value[position++] & 0xff, value[position++] & 0xff);
                if (label == 0x14) {
                    Log.i(TAG, "1血糖:" + data);
                } else if (label == 0x10) {
                    Log.i(TAG, "1尿酸:" + data);
                }
            }
        }
        Log.i(TAG, mDatdUg.toString());
        return mTargetData;
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristic, byte[] value) {
        DeviceDetectionData data = null;
        DeviceDetectionData temp;
        // Every byte is passed on, so a frame that completes mid-packet still returns. If two
        // frames complete in one packet, only the later result is kept.
        for (int i = 0; i < value.length; i++) {
            temp = receiver.receive(value[i]);
            if (temp != null)
                data = temp;
        }
        // Null when no byte completed a frame.
        return data;
    }

    @Override
    public void sendCommand(Object command) {

    }
}
