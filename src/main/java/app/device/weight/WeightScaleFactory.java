/*
 * Picks the scale parser from the SNDevice type held by the base factory and returns a new
 * instance on every newParser call.
 */
package app.device.weight;

import app.core.DataParser;
import app.core.DeviceContext;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.entity.SNDevice;

public class WeightScaleFactory extends DataParser.DeviceFactory{
    public WeightScaleFactory(DeviceContext mDeviceManager, SNDevice mSNDevice) {
        super(mDeviceManager, mSNDevice);
    }

    public static WeightScaleFactory create(DeviceContext mDeviceManager, SNDevice mSNDevice) {
        return new WeightScaleFactory(mDeviceManager, mSNDevice);
    }

    @Override
    public DataParser<DeviceDetectionData> newParser() {
        return produce();
    }

    public DataParser<DeviceDetectionData> produce() {
        // device type 54 uses the scale protocol without history records
        if (device.getType() == 54) {
            return new WeightScale(context, device);
        }
        // Every other type, including any unrecognised one, gets the variant that syncs time and
        // reads stored records.
        return new WeightScaleWithHistory(context, device);
    }

}
