package com.rennevex.knxmember.devices;

import android.app.Application;
import android.content.ComponentName;

import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test plumbing for the oximeter: its bound BLE service under Robolectric. */
public final class OximeterLink {
    private OximeterLink() {
    }

    /** bindService(BluetoothLeService) connects to a created instance of the service. */
    public static void provideService() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(null));
    }
}
