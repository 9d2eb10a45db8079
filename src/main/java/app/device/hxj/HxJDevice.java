/*
 * Talks to a device that exchanges comma-separated text messages over characteristic ffe1 of
 * service ffe0. parseData gathers notification chunks in buffer until it holds a complete
 * #db_sk_b1_ip header or #db_sk_report_info_b1 record. Each one is parsed into hxjData and
 * answered through sendCommand: a header with buildConfirmCmd, a record with buildReportCmd. Both
 * builders read the hxjData that parseData assigned last, so they depend on it being set first.
 * Only a complete record yields a DeviceDetectionData.
 */
package app.device.hxj;

import android.text.TextUtils;

import app.core.DeviceContext;
import app.core.DeviceProtocol;
import app.core.WriteRequest;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.bean.SnDataHxJ;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.utils.LogUtils;
import com.sinocare.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

public class HxJDevice extends DeviceProtocol {

    public static final String TAG = "a";

    /**
     * Holds notification text across calls; it is cleared after each handled message, on an
     * unknown prefix, or when an ip message holds more than seven comma fields.
     */
    public final StringBuffer buffer = new StringBuffer();

    /**
     * Replaced on every handled message and null until the first one; both build methods
     * dereference it.
     */
    public SnDataHxJ hxjData;


    public HxJDevice(DeviceContext context, SNDevice device) {
        super(context);
    }


    /**
     * Null or empty commands are dropped. Otherwise the text's bytes, in the platform default
     * charset, are written to ffe1 in pieces of at most 20 bytes.
     */
    public final void sendCommand(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        writeInPackets(
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                cmd.getBytes(),
                20,
                new WriteRequest("ok"));
    }

    @Override
    public UUID[] getCharacteristicUuids() {
        return new UUID[]{UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")};
    }

    /**
     * 回应上传的检测数据回应确认指令
     *
     * @return 回应上传的检测数据回应确认指令
     */
    public final String buildConfirmCmd() {
        LogUtils.d(TAG, "confirmCmd: ");
        // Echoes the header fields just parsed plus result and profile fields. On the header path
        // those come from a freshly created SnDataHxJ, so they hold whatever it starts with. The
        // timestamp is the current system time in seconds.
        return "#db_sk_b1_ip," +
                hxjData.getType() + "," +
                hxjData.getImei() + "," +
                hxjData.getProtocolVersion() + "," +
                hxjData.getChanneling() + "," +
                hxjData.getLength() + ",1," +

                hxjData.getPefValue() + "," +
                hxjData.getFev1Value() + "," +
                hxjData.getFvcValue() + ",0,0,0," +

                hxjData.getGender() + "," +//性别
                hxjData.getAge() + "," +//年龄
                hxjData.getHeight() + "," +//身高
                hxjData.getWeight() + "," +//体重
                "0," +
                TimerHelper.getNowSystemTimeToSecond() + "," +//当前系统时间（单位：秒）
                "0," +
                "da";
    }

    /**
     * 回应收到的检测数据处理完毕
     *
     * @return 回应收到的检测数据处理完毕
     */
    public final String buildReportCmd() {
        LogUtils.d(TAG, "dealDataCmd: ");
        // Reuses the header fields of the record just parsed; the length and status fields are
        // fixed.
        return "#db_sk_report_info_b1," +
                hxjData.getType() + "," +
                hxjData.getImei() + "," +
                hxjData.getProtocolVersion() + "," +
                hxjData.getChanneling() + "," +
                "11," +// length
                "1,0,0,0,0," +
                "da";
    }


    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] updateValue) {
        String data = new String(updateValue);
        LogUtils.d(TAG, "parseData:----data-----= " + data);
        // A chunk may end partway through a message, so each one is appended and the whole buffer
        // is tested again. split drops trailing empty fields, so a message that ends in commas
        // counts fewer fields.
        buffer.append(data);
        String dealData = buffer.toString();
        LogUtils.d(TAG, "parseData:----dealData-----= " + dealData);

        // A header must split into exactly 7 fields. With fewer, the buffer keeps waiting; with
        // more, the last branch clears it.
        if (dealData.startsWith("#db_sk_b1_ip")
                && dealData.split(",").length == 7) {
            String[] splitData = dealData.split(",");
            hxjData = new SnDataHxJ();
            hxjData.setType(splitData[1]);
            hxjData.setImei(splitData[2]);
            hxjData.setProtocolVersion(splitData[3]);
            hxjData.setChanneling(splitData[4]);
            hxjData.setLength(splitData[5]);

            // After the confirm reply the buffer is cleared and null is returned, so a header
            // never yields a result.
            sendCommand(buildConfirmCmd());
            buffer.setLength(0);
        } else if (dealData.startsWith("#db_sk_report_info_b1")
                && dealData.split(",").length >= 23) {
            DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
            deviceDetectionData.setData(dealData);
            String[] splitData = dealData.split(",");

            hxjData = new SnDataHxJ();
            hxjData.setType(splitData[1]);
            hxjData.setImei(splitData[2]);
            hxjData.setProtocolVersion(splitData[3]);
            hxjData.setChanneling(splitData[4]);
            hxjData.setLength(splitData[5]);
            hxjData.setSum(splitData[6]);
            hxjData.setNum(splitData[7]);
            hxjData.setData(splitData[8]);

            hxjData.setGender(splitData[9]);
            hxjData.setAge(splitData[10]);
            hxjData.setHeight(splitData[11]);
            hxjData.setWeight(splitData[12]);
            hxjData.setPefValue(splitData[13]);
            hxjData.setFev1Value(splitData[14]);
            hxjData.setFvcValue(splitData[15]);
            hxjData.setMef75Value(splitData[16]);
            hxjData.setMef50Value(splitData[17]);
            hxjData.setMef25Value(splitData[18]);
            hxjData.setMmefValue(splitData[19]);
            hxjData.setReserve(splitData[20]);
            hxjData.setData(splitData[21]);
            // The acknowledgement is sent before the result is returned, and the buffer is cleared
            // so the next message starts empty.
            sendCommand(buildReportCmd());
            deviceDetectionData.setSnDataHxJ(hxjData);
            buffer.setLength(0);
            return deviceDetectionData;
        } else if ((!dealData.startsWith("#db_sk_b1_ip")
                && !dealData.startsWith("#db_sk_report_info"))
                || (dealData.startsWith("#db_sk_b1_ip")
                && dealData.split(",").length > 7)) {
            buffer.setLength(0);
        }
        return null;
    }

    @Override
    public UUID[] getServiceUuid() {
        return new UUID[]{UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public void writeBytes(Object data) {

    }

    @Override
    public UUID[] getWriteUuids() {
        return null;
    }

}
