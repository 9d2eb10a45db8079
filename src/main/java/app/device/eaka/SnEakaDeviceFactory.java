/*
 * Hands out a new SnEakaDevice parser built from the context and SNDevice kept by the factory base
 * class; create simply calls the constructor.
 */
package app.device.eaka;

import app.core.DataParser;
import app.core.DeviceContext;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.entity.SNDevice;

public class SnEakaDeviceFactory extends DataParser.DeviceFactory {


    public SnEakaDeviceFactory(DeviceContext context, SNDevice device) {
        super(context, device);
    }

    public static SnEakaDeviceFactory create(DeviceContext context, SNDevice device) {
        return new SnEakaDeviceFactory(context, device);
    }

    @Override
    public DataParser<DeviceDetectionData> newParser() {
        return new SnEakaDevice(context, device);
    }
}
