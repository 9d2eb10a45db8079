package com.rennevex.knxmember.devices;

import android.app.Application;
import android.content.ComponentName;

import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test plumbing for the oximeter: its bound BLE service under Robolectric, and waiting on driver threads. */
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

    /** Runs the main looper (in 50 ms steps) until the condition holds or the timeout passes. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
