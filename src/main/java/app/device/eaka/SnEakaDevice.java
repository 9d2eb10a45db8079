/*
 * Drives a Bluetooth LE meter through characteristic ffb2 of service ffb0. Outgoing commands are
 * hex strings, mostly from buildCommand, which writeBytes turns into bytes and writes to ffb2.
 * Incoming notification bytes are fed one at a time to the SN_ReceiveLib made in the constructor.
 * parseFrame switches on frame byte 3 and broadcasts device states through SnDeviceReceiver. For
 * measurement frames it cuts out a 21-byte record and calls buildData, which uses calcTestTime and
 * fillResult to decode it.
 */
package app.device.eaka;

import app.core.DeviceContext;
import app.core.DeviceProtocol;
import app.util.HexUtil;
import app.util.ValueConverter;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.bean.SnDataEaka;
import com.sinocare.multicriteriasdk.entity.DataSources;
import com.sinocare.multicriteriasdk.entity.DeviceDetectionState;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.entity.Unit;
import com.sinocare.multicriteriasdk.msg.SN_ReceiveLib;
import com.sinocare.multicriteriasdk.msg.SnDeviceReceiver;
import com.sinocare.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

public class SnEakaDevice extends DeviceProtocol {


    /**
     * Sends command code 06 with the time payload TimerHelper builds from timestamp. Any exception
     * from the write is printed and swallowed, so callers get no failure signal. A frame whose
     * byte 3 is 6 is what parseFrame reports as time-set success.
     */
    @Override
    public void syncTime(long timestamp) {
        String cmd = buildCommand(snDevice.getMachineCode(), "06", TimerHelper.getTimeCmd(timestamp));
        try {
            writeBytes(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendQueryCmd() {
        // Uses the same command code 08 as sendConfigCmd, but with the fixed payload FFFF00
        // instead of one chosen by type. Unlike syncTime, it does not catch write exceptions.
        writeBytes(buildCommand(snDevice.getMachineCode(), "08", "FFFF00"));
    }
    
    /**
     * Its machine code and MAC feed sendConfigCmd, sendSettingCmd and buildData, while syncTime,
     * sendQueryCmd and sendParamCmd read the inherited snDevice.
     */
    public final SNDevice device;
    public final SN_ReceiveLib receiver;
    public SnEakaDevice(DeviceContext context, SNDevice device) {
        super(context);
        this.device = device;
        // Built once per instance with this object as its argument; parseData feeds it every
        // notification byte in order.
        this.receiver = new SN_ReceiveLib(this);
    }

    @Override
    public UUID[] getServiceUuid() {
        return new UUID[]{UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getWriteUuids() {
        // Returns an empty array; writes go through the ffb2 characteristic named directly in
        // writeBytes.
        return new UUID[0];
    }

    @Override
    public void writeBytes(Object data) {
        // data must be hex text through its toString, e.g. "0A1B" becomes the bytes 0x0A and 0x1B.
        // It is written to the same ffb2 characteristic that getCharacteristicUuids lists.
        writeCharacteristic(
                UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
                HexUtil.bytesFromHex(data.toString())
        );
    }

    @Override
    public UUID[] getCharacteristicUuids() {
        return new UUID[]{UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public void sendHandshake() {
        // The handshake is a fixed hex frame, not built by buildCommand, so it carries no machine
        // code.
        writeBytes("534E0620000700002D");
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] data) {
        // Bytes go through the receiver in order. When one chunk completes more than one result,
        // only the last is returned. Null means that no result completed, which includes an empty
        // array.
        DeviceDetectionData deviceDetectionData = null;
        for (int i=0; i<data.length; ++i) {
            DeviceDetectionData ddd = receiver.receive(data[i]);
            if (ddd != null) {
                deviceDetectionData = ddd;
            }
        }
        return deviceDetectionData;
    }
    
    @Override
    public void sendConfigCmd(String type) {
        // Types 0001, 0002, 0005 and 0006 map to payloads 000000, 000001, 000100 and 000101 under
        // command code 08. Any other type, including null, sends nothing.
        if ("0001".equals(type)) {
            writeBytes(buildCommand(device.getMachineCode(), "08", "000000"));
        } else if ("0002".equals(type)) {
            writeBytes(buildCommand(device.getMachineCode(), "08", "000001"));
        } else if ("0005".equals(type)) {
            writeBytes(buildCommand(device.getMachineCode(), "08", "000100"));
        } else if ("0006".equals(type)) {
            writeBytes(buildCommand(device.getMachineCode(), "08", "000101"));
        }

    }

    /**
     * Builds one result from a 21-byte record. no becomes the serial number. isSyncData picks data
     * source 2 when true (parseFrame case 4) or 3 when false (history records in case 5). data is
     * the raw frame.
     */
    public final DeviceDetectionData buildData(int no, byte[] detectionData, byte[] data, boolean isSyncData) {
        DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
        SnDataEaka snDataEaka = new SnDataEaka();

        if (isSyncData) {
            snDataEaka.setDataSources(new DataSources(2));
        } else {
            snDataEaka.setDataSources(new DataSources(3));
        }
        snDataEaka.setSerialNumber(no);
        // The hex of the whole frame is stored as the raw payload and reused by calcTestTime for
        // its time offset.
        String hexString = HexUtil.bytesToHex(data);
        deviceDetectionData.setData(hexString);

        snDataEaka.setMac(device.getMac());
        deviceDetectionData.setSnDataEaka(snDataEaka);

        // 测试时间
        String testTime = calcTestTime(detectionData, hexString);
        snDataEaka.setTestTime(testTime);
        
        // 测试结果 单位
        fillResult(detectionData, snDataEaka);

        // Creation time comes from the current system clock, independent of the test time decoded
        // from the record.
        deviceDetectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        return deviceDetectionData;
    }

    /**
     * Record byte 12 selects the field: 0 sets glucose, 1 sets the uric acid result, and any other
     * value sets neither result nor unit. Byte 16 is a unit code from 0 to 5, mapped to a Unit
     * code string; other codes leave the unit unset. For example, type 1 with unit 2 sets the uric
     * acid result and a Unit of "11".
     */
    public final void fillResult(byte[] detectionData, SnDataEaka snDataEaka) {
        byte unitType = detectionData[10];
        // Masking with 0xff reads each byte as 0 to 255. The 0xf0 mask and shift by 4 keep only
        // the high nibble of byte 15, so 0xA7 gives 10. calcValue combines the three values, and
        // the float it yields then passes through ValueConverter.convert.
        float result = ValueConverter.convert(
                SN_ReceiveLib.calcValue((detectionData[13] & 0xff),
                        (detectionData[14] & 0xff),
                        (detectionData[15] & 0xf0) >> 4));

        byte type = detectionData[12]; // 0 血糖 1 尿酸
        byte unit = detectionData[16];
        if(type==0){
            snDataEaka.setGlucose(result);
        } else if(type==1){
            snDataEaka.setUaResult(result);
        }
        switch (unit) {
            case 0:
                if(type==0){
                    snDataEaka.setGlucoseUnit(new Unit("00"));
                } else if(type==1){
                    snDataEaka.setUaResultUnit(new Unit("00"));
                }
                break;
            case 1:
                if(type==0){
                    snDataEaka.setGlucoseUnit(new Unit("55"));
                } else if(type==1){
                    snDataEaka.setUaResultUnit(new Unit("55"));
                }
                break;
            case 2:
                if(type==0){
                    snDataEaka.setGlucoseUnit(new Unit("11"));
                } else if(type==1){
                    snDataEaka.setUaResultUnit(new Unit("11"));
                }
                break;
            case 3:
                if(type==0){
                    snDataEaka.setGlucoseUnit(new Unit("33"));
                } else if(type==1){
                    snDataEaka.setUaResultUnit(new Unit("33"));
                }
                break;
            case 4:
                if(type==0){
                    snDataEaka.setGlucoseUnit(new Unit("99"));
                } else if(type==1){
                    snDataEaka.setUaResultUnit(new Unit("99"));
                }
                break;
            case 5:
                if(type==0){
                    snDataEaka.setGlucoseUnit(new Unit("66"));
                } else if(type==1){
                    snDataEaka.setUaResultUnit(new Unit("66"));
                }
                break;
        }

    }

    /**
     * Starts from the date in record bytes 0 to 5, with 2000 added to the first. It then adds an
     * offset taken from characters 28 to 35 of the frame hex (frame bytes 14 to 17, read
     * big-endian), multiplied by 1000. For example, 0000003C gives 60 and adds 60000.
     */
    public final String calcTestTime(byte[] detectionData, String data) {
        String date = TimerHelper.getStartDate(
                (detectionData[0] & 0xff)+2000,
                (detectionData[1] & 0xff),
                (detectionData[2] & 0xff),
                (detectionData[3] & 0xff),
                (detectionData[4] & 0xff),
                (detectionData[5] & 0xff)
        );

        // The offset stays 0 when the hex is shorter than 36 characters or the eight digits exceed
        // 7FFFFFFF, because parseInt then throws and the exception is ignored.
        long diff = 0;
        try {
            int hex = Integer.parseInt(data.substring(28, 28+8), 16);
            diff = hex * 1000L;
        } catch (Exception ignore) {
        }
        return TimerHelper.longToStamp(TimerHelper.stampToLong(date) + diff);
    }

    @Override
    public DeviceDetectionData parseFrame(byte[] bytes, byte[] hexString) {
        // Byte 3 is the frame type, and frames too short to hold it yield null. Only type 4 and
        // the record branch of type 5 return data. Every other type just broadcasts a state or
        // does nothing, then returns null.
        if (bytes == null || bytes.length < 4) {
            return null;
        }
        // The cast keeps the sign, so type bytes of 0x80 or more are negative and match no case.
        switch ((int) bytes[3]) {
            case 2:
                //错误信息
                SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_DEVICE_ERROR));

                break;
            case 3:
                //开始采血

                if(bytes.length > 7 && bytes[7]==1){
                    //蓝牙数据下载，设备提示点亮
                    SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_BLOOD_SPARKLING));
                }

                break;
            case 4:
                //实时数据返回
                if (bytes.length < 6 + 21) {
                    break;
                }
                byte[] data = new byte[21];//同步数据的实时工作状态数据
                byte[] b = new byte[2];
                System.arraycopy(bytes, 6, data, 0, 21);
                System.arraycopy(bytes, 4, b, 0, 2);
                // The serial is read big-endian through hex, e.g. bytes 0x01, 0x02 give "0102",
                // which is serial 258.
                return buildData(Integer.parseInt(HexUtil.bytesToHex(b), 16), data, hexString, true);
            case 5:
                // Byte 4 equal to 1 marks a history summary rather than a record. If bytes 8 to 11
                // are all zero, there is no stored history. Otherwise bytes 8 and 9 give sn and
                // bytes 10 and 11 give usableBytes, and both are sent as decimal strings.
                if(bytes.length > 4 && bytes[4]==1){
                    if (bytes.length < 12) {
                        break;
                    }
                    if((bytes[8] & 0xFF)==0&&(bytes[9] & 0xFF)==0&&(bytes[10]& 0XFF)==0&&(bytes[11]& 0XFF)==0){
                        SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_NO_HISTORY_DATA));
                    }else {
                        String hexString1 = HexUtil.bytesToHex(bytes);
                        if(hexString1.length()>=24){
                            int sn=Integer.parseInt(hexString1.substring(16,16+4),16);
                            int usableBytes=Integer.parseInt(hexString1.substring(20,20+4),16);
                            SnDeviceReceiver.sendHistoryInfo(deviceContext.getContext(), snDevice, sn+"",usableBytes+"");
                            break;
                        }
                    }
                    break;
                }
                //历史数据返回
                try {
                    // A history record has its serial at offsets 5 and 6 and the record from
                    // offset 7, so the frame needs 28 bytes. Any exception here, such as arraycopy
                    // on a shorter frame, is reported as no history data.
                    byte[] data1 = new byte[21];//同步数据的实时工作状态数据
                    byte[] b1 = new byte[2];
                    System.arraycopy(bytes, 7, data1, 0, 21);
                    System.arraycopy(bytes, 5, b1, 0, 2);
                    return buildData(Integer.parseInt(HexUtil.bytesToHex(b1), 16), data1, hexString, false);
                }catch (Exception e){
                    SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_NO_HISTORY_DATA));

                }
                break;
            case 6:
                //时间同步成功
                SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_TIME_SET_SUCCESS));

                break;
            case 7:
                try {
                    //sn（12byte）
                    byte[] b2=new byte[12];
                    // Bytes 4 to 15 hold the 12-byte serial number as text. On a frame shorter
                    // than 16 bytes the copy throws, the exception is dropped, and no SN state is
                    // sent.
                    System.arraycopy(bytes,4,b2,0,12);
                    snDevice.setSn(HexUtil.bytesToString(b2).trim());
                    SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_SN));

                }catch (Exception e){

                }
                break;
            case 8:
                //是否清除缓存数据
                if(bytes.length > 8 && bytes[8]==1){
                    //清除缓存数据成功：
                    SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_SUCCESS));

                }else if(bytes.length > 8 && bytes[8]==0){
                    //清除缓存数据失败
                    SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_FAIL));

                }
                break;
            case 10:
                //开始检测
                SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_START_TEST));

                break;
            case 11:
                //关机命令

                SnDeviceReceiver.sendDeviceState(deviceContext.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN));

                break;
        }
        return null;
    }

    @Override
    public boolean needsBond() {
        return false;
    }

    @Override
    public void sendSettingCmd(String type) {
        // Same type-to-payload mapping as sendConfigCmd, but under command code 0501.
        if ("0001".equals(type)) {
            writeBytes(buildCommand(device.getMachineCode(), "0501", "000000"));
        }else if ("0002".equals(type)) {
            writeBytes(buildCommand(device.getMachineCode(), "0501", "000001"));
        }else if ("0005".equals(type)) {
            writeBytes(buildCommand(device.getMachineCode(), "0501", "000100"));
        }else if ("0006".equals(type)) {
            writeBytes(buildCommand(device.getMachineCode(), "0501", "000101"));
        }
    }

    @Override
    public void sendParamCmd(String type, int type2) {
        if ("0001".equals(type)) {
            // The payload is the type's six digits, then type2 as at least four lowercase hex
            // digits, then 0000. For example, type 0001 with type2 300 gives 000000012c0000.
            // Values above 0xFFFF, or negative ones, give more than four hex digits.
            writeBytes(buildCommand(snDevice.getMachineCode(), "0502", "000000" + String.format("%04x",type2) + "0000"));
        }else if("0002".equals(type)) {
            writeBytes(buildCommand(snDevice.getMachineCode(), "0502", "000001" + String.format("%04x",type2) + "0000"));
        } else if ("0005".equals(type)) {
            writeBytes(buildCommand(snDevice.getMachineCode(), "0502", "000100" + String.format("%04x",type2) + "0000"));
        } else if ("0006".equals(type)) {
            writeBytes(buildCommand(snDevice.getMachineCode(), "0502", "000101" + String.format("%04x",type2) + "0000"));
        }
    }
}
