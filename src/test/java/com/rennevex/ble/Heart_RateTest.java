/*
 * Runs the Heart_Rate client against the HeartRateStrap simulator over Robolectric's Bluetooth
 * shadows. The client reports what happens as broadcasts, which the helpers read back from the
 * application shadow, with last() giving the newest. Each test first calls Initialize with a
 * device name, which starts the LE scan the strap's advertise needs. The strap then accepts the
 * connection and sends rates, or the test builds the connection by hand or lets the scan run out.
 */
package com.rennevex.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The heart-rate strap client: finding the strap by name, reading both value formats, losing it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Heart_RateTest {
    private Activity activity;
    private HeartRateStrap strap;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        strap = new HeartRateStrap(activity);
    }

    private List<Intent> broadcasts() {
        // Copied into a new list, so broadcasts sent later do not change what a caller is holding.
        return new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
    }

    private Intent last() {
        List<Intent> all = broadcasts();
        // Throws IndexOutOfBoundsException when nothing was broadcast, which fails the test.
        return all.get(all.size() - 1);
    }

    @Test
    public void readsTheRateInBothFormatsAndReportsTheLostLink() {
        Heart_Rate client = new Heart_Rate(activity);
        assertEquals("00", client.Initialize(HeartRateStrap.NAME));
        // advertise is true only because Initialize left an LE scan running.
        assertTrue(strap.advertise());
        strap.acceptConnection();

        assertTrue(strap.sendRate(72, false));
        assertEquals(Heart_Rate.BC_ACTION_BLE_INTENT, last().getAction());
        assertEquals("72 bpm", last().getStringExtra(Heart_Rate.BLE_HEART_RATE_VALUE));
        // The wide form sends 01 83 00, flag bit set and 131 little-endian; both forms must
        // produce the same text.
        assertTrue(strap.sendRate(131, true));
        assertEquals("131 bpm", last().getStringExtra(Heart_Rate.BLE_HEART_RATE_VALUE));

        strap.dropConnection();
        assertEquals(Heart_Rate.BC_ACTION_DISCONNECTED, last().getAction());
        // the link is released, so a new search may start
        assertEquals("00", client.Initialize(HeartRateStrap.NAME));
    }

    @Test
    public void aNamesakeWithoutTheHeartRateServiceDoesNotCrashTheClient() {
        Heart_Rate client = new Heart_Rate(activity);
        assertEquals("00", client.Initialize(HeartRateStrap.NAME));
        assertTrue(strap.advertise());
        // Looks up the strap's device by its address to reach the GATT the client opened when it
        // heard the advertisement.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HeartRateStrap.ADDRESS);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // it offers only the battery service
        shadowOf(gatts.get(gatts.size() - 1)).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        // Reported as connected without the heart-rate service, so no measurement can arrive; the
        // check is that no broadcast is sent and nothing throws.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertTrue(broadcasts().isEmpty());
    }

    @Test
    public void aStrapOfAnotherNameIsNotTakenAndTheSearchTimesOut() {
        Heart_Rate client = new Heart_Rate(activity);
        // The strap still advertises, but under a name the client is not searching for.
        client.Initialize("OTHER");
        strap.advertise();
        // Moving the main looper on 15 s lets the client's scan deadline fire, so the timeout must
        // fall within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(Heart_Rate.BC_ACTION_SCANTIMEOUT, last().getAction());
    }
}
