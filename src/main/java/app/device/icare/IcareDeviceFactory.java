/*
 * Builds IcareDevice parsers bound to the context and device held by the DataParser.DeviceFactory
 * base. create is a static shorthand for the constructor. newParser delegates to produce, which
 * returns a fresh IcareDevice on each call, so parser state is never shared between calls.
 */
package app.device.icare;

import app.core.DataParser;
import app.core.DeviceContext;

import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.entity.SNDevice;

public class IcareDeviceFactory extends DataParser.DeviceFactory {


    public IcareDeviceFactory(DeviceContext mDeviceManager, SNDevice mSNDevice) {
        super(mDeviceManager, mSNDevice);
    }

    public static  IcareDeviceFactory create(DeviceContext mDeviceManager, SNDevice mSNDevice) {
        return new IcareDeviceFactory(mDeviceManager, mSNDevice);
    }

    @Override
    public DataParser<DeviceDetectionData> newParser() {
        return produce();
    }

    public DataParser<DeviceDetectionData> produce() {
        // context and device are fields of the base factory, set by the super constructor.
        return new IcareDevice(context, device);
    }
}
