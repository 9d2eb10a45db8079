/*
 * Talks to a scale over the same service and characteristics as WeightScale, but also handles the
 * scale's clock and stored records. initDevice sends the current time. The scale's F100 reply
 * triggers the fixed follow-up command and a time-set notification. Frames starting with 0xCE are
 * decoded as live readings (11 bytes) or stored records with their own timestamp (18 bytes).
 * readHistory and clearHistory send F200 and F201, and the matching replies come back through
 * parseData.
 */
package app.device.weight;

import app.core.DeviceContext;
import app.core.DeviceProtocol;
import app.util.HexUtil;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.bean.SnDataWeight;
import com.sinocare.multicriteriasdk.blebooth.EasyBleException;
import com.sinocare.multicriteriasdk.entity.DataSources;
import com.sinocare.multicriteriasdk.entity.DeviceDetectionState;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.msg.SnDeviceReceiver;
import com.sinocare.multicriteriasdk.utils.TimerHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class WeightScaleWithHistory extends DeviceProtocol {
    /**
     * True until an 18-byte stored record is parsed, and set true again by readHistory. An F200
     * reply is reported as "no history" only while no record has arrived since the last request.
     */
    public boolean isRecorded = true;


    public WeightScaleWithHistory(DeviceContext mDeviceManager, SNDevice mSCanObj) {
        super(mDeviceManager);
    }


    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return new UUID[0];
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public void sendCommand(Object command) throws EasyBleException {
        writeData(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes(command.toString()));
    }


    /**
     * 设置时间（秤类）
     */
    @Override
    public void syncTime(long timestamp) {
        // Any exception, including a failed write, is printed and swallowed.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("F1");
            // Uses the default time zone, so the scale receives local wall-clock time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(timestamp));
            // The year takes two bytes and every later field one byte, giving 8 bytes in all. The
            // month is shifted by one because Calendar months start at 0. Example: 09:05:30 ends
            // the string with 09051E.
            sb.append(String.format("%04x", calendar.get(Calendar.YEAR)));
            sb.append(String.format("%02x", calendar.get(Calendar.MONTH) + 1));
            sb.append(String.format("%02x", calendar.get(Calendar.DAY_OF_MONTH)));
            sb.append(String.format("%02x", calendar.get(Calendar.HOUR_OF_DAY)));
            sb.append(String.format("%02x", calendar.get(Calendar.MINUTE)));
            sb.append(String.format("%02x", calendar.get(Calendar.SECOND)));
            // Upper-cased to match the hex style of the fixed commands.
            sendCommand((Object) sb.toString().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDevice() {
        syncTime(System.currentTimeMillis());
    }


    @Override
    public DeviceDetectionData parseData(UUID characteristic, byte[] value) {
        String status = HexUtil.bytesToHex(value);
        switch (status) {
            case "F100":
                try {
                    // Answers the time acknowledgement with the same fixed command WeightScale
                    // sends at init, then reports that the time was set. A failed write still
                    // reports success.
                    sendCommand((Object) "FD370000000000000000CA");
                } catch (EasyBleException e) {
                    e.printStackTrace();
                }
                SnDeviceReceiver.notifyState(deviceContext.getContext(), snDevice,
                        new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_TIME_SET_SUCCESS));
                return null;
            case "F200":
                if (isRecorded) {
                    SnDeviceReceiver.notifyState(deviceContext.getContext(), snDevice,
                            new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_NO_HISTORY_DATA));
                }
                return null;
            case "F201":
//                历史数据删除成功
                SnDeviceReceiver.notifyState(deviceContext.getContext(), snDevice,
                        new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_SUCCESS));
                return null;
            case "F300":
//                设备关机状态通知
                SnDeviceReceiver.notifyState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN));
                return null;
            default:
                break;
        }

        // Unlike WeightScale, readings here must start with 0xCE.
        if (value[0] != (byte) 0xce) return null;
        if (value.length == 11) {
            DeviceDetectionData data = new DeviceDetectionData();
            SnDataWeight snDataWeight = new SnDataWeight();
            snDataWeight.setDataSources(new DataSources(2));
            snDataWeight.setLockData(value[9] == 0x00);
            snDataWeight.setTestTime(TimerHelper.getNowSystemTimeToSecond());
            data.setSnDataWeight(snDataWeight);
            data.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            data.setData(status);
            snDataWeight.setWeight(String.format("%.2f", Integer.parseInt(status.substring(8, 10) + status.substring(6, 8), 16) * 0.01));
            snDataWeight.setResistance((int) (Integer.parseInt(status.substring(4, 6) + status.substring(2, 4), 16) * 0.1));
            return data;
        } else if (value.length == 18) {
            // A stored record means history exists, so a later F200 end reply is not reported as
            // empty.
            isRecorded = false;
            DeviceDetectionData data = new DeviceDetectionData();
            SnDataWeight snDataWeight = new SnDataWeight();
            snDataWeight.setDataSources(new DataSources(3));
            data.setSnDataWeight(snDataWeight);
            data.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            data.setData(status);
            // Same little-endian hundredths as a live frame. Resistance and lock state are not set
            // for stored records.
            snDataWeight.setWeight(String.format("%.2f", Integer.parseInt(status.substring(8, 10) + status.substring(6, 8), 16) * 0.01));
            // The year comes from bytes 11 and 12 read big-endian, unlike the weight, and bytes 13
            // to 17 are passed unsigned. The record keeps the scale's own time, not the time of
            // receipt.
            snDataWeight.setTestTime(TimerHelper.getStartDate(Integer.parseInt(status.substring(22, 26), 16),
                    value[13] & 0xff, value[14] & 0xff, value[15] & 0xff, value[16] & 0xff, value[17] & 0xff));
            return data;
        } else return null;
    }

    @Override
    public void clearHistory() {
        try {
            // The scale's F201 reply reaches parseData as a clear-success notification.
            sendCommand((Object) "F201");
        } catch (EasyBleException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void readHistory(String id) {
        // Reset before the request so that an empty history is reported even after an earlier read
        // returned records.
        isRecorded = true;
        try {
            sendCommand((Object) "F200");
        } catch (EasyBleException e) {
            e.printStackTrace();
        }
    }
}
