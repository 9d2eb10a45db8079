/*
 * Hands out a new HxJDevice parser built from the context and SNDevice kept by the factory base
 * class; create simply calls the constructor.
 */
package app.device.hxj;

import app.core.DataParser;
import app.core.DeviceContext;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.entity.SNDevice;

public class HxJDeviceFactory extends DataParser.DeviceFactory {
    public HxJDeviceFactory(DeviceContext context, SNDevice device) {
        super(context, device);
    }

    public static HxJDeviceFactory create(DeviceContext context, SNDevice device) {
        return new HxJDeviceFactory(context, device);
    }

    @Override
    public DataParser<DeviceDetectionData> newParser() {
        return new HxJDevice(context, device);
    }
}
