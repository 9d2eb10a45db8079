/*
 * Handles a scale that is read via notify characteristic fff4 under service fff0 and written via
 * fff1. initDevice sends one fixed command. parseData turns three two-byte status frames into
 * state notifications and decodes 11-byte frames that start with 0xCF into live weight readings.
 * Notifications use the inherited deviceContext and snDevice.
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

import java.util.UUID;

public class WeightScale extends DeviceProtocol {
    public WeightScale(DeviceContext mDeviceManager, SNDevice mSCanObj) {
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
        // The command's string form is converted from hex into the bytes written to fff1.
        writeData(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes(command.toString()));
    }


    @Override
    public void initDevice() {
        try {
            // The cast selects sendCommand(Object). A write failure is only printed, so
            // initialisation carries on without the command being sent.
            sendCommand((Object) "FD370000000000000000CA");
        } catch (EasyBleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristic, byte[] value) {
        String status = HexUtil.bytesToHex(value);
        // The whole frame is compared as a hex string, so only a frame of exactly those two bytes
        // matches a case.
        switch (status) {
            case "F200":
                SnDeviceReceiver.notifyState(deviceContext.getContext(), snDevice,
                        new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_NO_HISTORY_DATA));
                return null;
            case "F201":
                SnDeviceReceiver.notifyState(deviceContext.getContext(), snDevice,
                        new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_SUCCESS));
                return null;
            case "F300":
                SnDeviceReceiver.notifyState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN));
                return null;
            default:
                break;
        }

        // Anything other than an 11-byte frame starting with 0xCF returns null.
        if (value[0] == (byte) 0xcf && value.length == 11) {
            DeviceDetectionData data = new DeviceDetectionData();
            SnDataWeight snDataWeight = new SnDataWeight();
            snDataWeight.setDataSources(new DataSources(2));
            // The reading counts as locked when byte 9 is zero.
            snDataWeight.setLockData(value[9] == 0x00);
            snDataWeight.setTestTime(TimerHelper.getNowSystemTimeToSecond());
            data.setSnDataWeight(snDataWeight);
            data.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            data.setData(status);
            // Weight is bytes 3 and 4, little-endian, in hundredths. Example: bytes 10 27 give
            // 0x2710 = 10000, which formats as "100.00". The decimal separator follows the default
            // locale.
            snDataWeight.setWeight(String.format("%.2f", Integer.parseInt(status.substring(8, 10) + status.substring(6, 8), 16) * 0.01));
            // Resistance is bytes 1 and 2, little-endian, times 0.1 and truncated. Example: 88 13
            // gives 0x1388 = 5000, stored as 500.
            snDataWeight.setResistance((int) (Integer.parseInt(status.substring(4, 6) + status.substring(2, 4), 16) * 0.1));
            return data;
        } else return null;
    }
}
