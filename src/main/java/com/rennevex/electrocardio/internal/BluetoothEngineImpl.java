/*
 * Implements the Bluetooth engine over the library's scan, connection and OTA managers, reporting
 * outcomes through CEventCenter events rather than return values. Connecting first checks the
 * adapter; if it is off, the target address is stored, a state-change receiver is registered and
 * the adapter is switched on, and the receiver resumes the connection once STATE_ON arrives. A
 * device of unknown type is located by a cached scan before connecting, while known devices are
 * connected directly. Data from the connection goes to whichever Receiver read() last stored, and
 * the managers are created lazily and dropped in onDestroy.
 */
package com.rennevex.electrocardio.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rennevex.bluetooth.channel.Channel;
import com.rennevex.bluetooth.connect.ConnManager;
import com.rennevex.bluetooth.connect.OnConnectionStateListener;
import com.rennevex.bluetooth.ota.OTAClient;
import com.rennevex.bluetooth.ota.OnUpgradeListener;
import com.rennevex.bluetooth.scan.OnScanResponse;
import com.rennevex.bluetooth.scan.ScanManager;
import com.rennevex.bluetooth.util.BluetoothUtils;
import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.Events.EventsBluetooth;
import com.rennevex.electrocardio.event.Events.EventsMCU;

import java.util.UUID;

public class BluetoothEngineImpl extends BluetoothEngine {
  private static final String TAG = "BluetoothEngineImpl";

  /**
   * One connection manager serves connect, write, disconnect, the state query and OTA, so a
   * firmware upgrade runs over the same channel as the data.
   */
  private ConnManager mConnectManager;
  /**
   * Used only to locate a device before connecting; kept apart from mScanner so stopScan cancels
   * only the user-started scan.
   */
  private ScanManager mScanManager;
  private ScanManager mScanner;
  private Receiver mReceiver;
  private LocalBluetoothStateChangeReceiver mStateChangeReceiver;
  /**
   * Address from the last connect or scanConnect call; the state-change receiver reads it once the
   * adapter turns on, so the latest request wins.
   */
  private String address;
  private ConnManager getConnectManager() {
    if (mConnectManager == null) {
      // The first UUID is for the socket connection; the others name the service and the write and
      // notify characteristics used on the same channel.
      Channel channel = new Channel.Builder()
          .setRecommSocketUUID(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
          .setServiceUUID(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"))
          .setWriteCharacteristicUUID(UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb"))
          .setNotifyCharacteristicUUID(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"))
          .build();

      mConnectManager = new ConnManager.Builder()
          .connectChannel(channel)
          .build();
    }

    return mConnectManager;
  }

  private ScanManager getScanManager() {
    if (mScanManager == null) {
      mScanManager = new ScanManager.Builder()
          .options(1, 10 * 1000L, 3)
          .readCache(true)
          .filters(bluetoothDevice -> {
            // Accepts only devices whose name matches one of the two names, ignoring case; devices
            // with no name are rejected.
            String name = bluetoothDevice.getName();
            if (!TextUtils.isEmpty(name)) {
              return "ECG_CC1612".equalsIgnoreCase(name) || "CONX_ECG".equalsIgnoreCase(name);
            }
            return false;
          })
          .build();
    }
    return mScanManager;
  }

  private ScanManager getScanner() {
    if (mScanner == null) {
      // Same filter as the cached scanner but with the cache off, so each user scan reports fresh
      // results.
      mScanner = new ScanManager.Builder()
          .options(1, 10 * 1000L, 3)
          .readCache(false)
          .filters(bluetoothDevice -> {
            String name = bluetoothDevice.getName();
            if (!TextUtils.isEmpty(name)) {
              return "ECG_CC1612".equalsIgnoreCase(name) || "CONX_ECG".equalsIgnoreCase(name);
            }
            return false;
          })
          .build();
    }

    return mScanner;
  }

  @Override
  void startScan() {
    // Each scan callback becomes an event, with the found BluetoothDevice itself as the payload of
    // the result event.
    getScanner().execute(new OnScanResponse() {
      @Override
      public void onScanStarted() {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_SCAN_START, 0, "");
      }

      @Override
      public void onDeviceFounded(BluetoothDevice bluetoothDevice) {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_SCAN_RESULT, 0, bluetoothDevice);
      }

      @Override
      public void onScanFinished() {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_SCAN_FINISH, 0, null);
      }

      @Override
      public void onScanCanceled() {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_SCAN_CANCEL, 0, null);
      }
    });
  }

  @Override
  void stopScan() {
    // If no user scan was ever started, returns without creating a scanner.
    if (mScanner == null) return;
    getScanner().cancel();
  }

  @Override
  void scanConnect(String address) {
    // Saved before the adapter check so the state receiver can finish the connection after
    // Bluetooth turns on.
    this.address = address;
    BluetoothUtils bluetoothUtils = BluetoothUtils.init();
    if (!bluetoothUtils.isOpenBluetooth()) {
      registerStateChangeReceiver();
      bluetoothUtils.openBluetooth();
      return;
    }

    // Always scans for the device first, even when its type is known, unlike connect.
    BluetoothDevice remoteDevice = bluetoothUtils.bluetoothAdapter().getRemoteDevice(address);
    scanConnect(remoteDevice);
  }

  @Override
  void ota(byte[] extras, String fileDIr) {
    // Upgrade progress is forwarded as the float progress value, and a failure carries the
    // library's error code.
    OTAClient.init()
        .bindConnectChannel(getConnectManager())
        .putExtras(extras)
        .registerUpgradeListener(new OnUpgradeListener() {
          @Override
          public void onStarted() {
            CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_START, 0, null);
          }

          @Override
          public void onUpdating(int current, int total, float progress) {
            CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_FIRMWARE_UPGRADING, 0, progress);
          }

          @Override
          public void onCompleted() {
            CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_FINISH, 0, null);
          }

          @Override
          public void onFailure(int errCode) {
            CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_FIRMWARE_UPGRADE_FAIL, 0, errCode);
          }
        })
        .setUpgradeFile(fileDIr)
        .executeUpdate();
  }

  @Override
  public void connect(String address) {
    this.address = address;
    BluetoothUtils bluetoothUtils = BluetoothUtils.init();
    if (!bluetoothUtils.isOpenBluetooth()) {
      registerStateChangeReceiver();
      bluetoothUtils.openBluetooth();
    } else {
      BluetoothDevice remoteDevice = bluetoothUtils.bluetoothAdapter().getRemoteDevice(address);
      int type = remoteDevice.getType();
      // An unknown type means the system has no record of the device yet, so it is located by a
      // scan before connecting.
      if (type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
        scanConnect(remoteDevice);
      } else {
        directConnect(remoteDevice);
      }
    }
  }

  @Override
  int getConnectionState(String address) {
    return getConnectManager().getConnectionState(address);
  }

  @Override
  public void disconnect() {
    getConnectManager().disconnect();
  }

  @Override
  public void write(byte[] buffer) {
    getConnectManager().write(buffer);
  }

  @Override
  public void read(Receiver receiver) {
    // Only stores the callback; data arrives through onRead in directConnect, so a receiver set
    // after connecting still gets later buffers.
    this.mReceiver = receiver;
  }

  @Override
  public void onDestroy() {
    // Only the connection and cached-scan managers are reset; both are rebuilt lazily on next use.
    unregisterStateChangeReceiver();
    getConnectManager().doDestroy();
    mConnectManager = null;
    mScanManager = null;
  }

  private void scanConnect(final BluetoothDevice remote) {
    getScanManager().execute(new OnScanResponse() {
      @Override
      public void onScanStarted() {
      }

      @Override
      public void onDeviceFounded(BluetoothDevice bluetoothDevice) {
        // Cancels the scan at the first address match so the device is connected once, then
        // connects to the freshly found instance.
        if (bluetoothDevice.getAddress().equals(remote.getAddress())) {
          getScanManager().cancel();
          directConnect(bluetoothDevice);
        }
      }

      @Override
      public void onScanFinished() {
        // A scan that ends normally is reported as a connection failure whose message carries the
        // address that was sought.
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_CONNECT_FAILED, 0, "未搜索到该设备:" + remote.getAddress());
      }

      @Override
      public void onScanCanceled() {

      }
    });
  }

  private void directConnect(final BluetoothDevice remote) {
    // Each connection callback is turned into an event; a failed retry sequence reports a failure
    // with a null payload.
    getConnectManager().connect(remote, new OnConnectionStateListener() {
      @Override
      public void onSuccess(ConnManager connManager, BluetoothDevice device) {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_CONNECT_SUCCESS, 0, "连接成功;" + device.toString());
      }

      @Override
      public void onFailure(ConnManager connManager, BluetoothDevice device, Exception e) {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_CONNECT_FAILED, 0, "连接失败;" + e.getMessage());
      }

      @Override
      public void onIntercept(boolean isIntercepted) {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_CONNECT_INTERCEPT, 0, isIntercepted);
      }

      @Override
      public void onRetrying(int retryCount) {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_CONNECT_RETRYING, 0, retryCount);
      }

      @Override
      public void onRetryFailed() {
        CEventCenter.dispatchEvent(EventsBluetooth.EVT_BLUETOOTH_CONNECT_FAILED, 0, null);
      }

      @Override
      public void onRead(byte[] buffer) {
        // Buffers that arrive before read() registers a receiver are dropped.
        if (mReceiver != null) {
          mReceiver.onRead(buffer);
        }
      }
    });
  }

  /**
   * One receiver instance is reused and registered again each time the adapter must be switched
   * on.
   */
  private void registerStateChangeReceiver() {
    if (mStateChangeReceiver == null) {
      mStateChangeReceiver = new LocalBluetoothStateChangeReceiver();
    }

    BluetoothUtils.init().registerReceiver(mStateChangeReceiver, BluetoothAdapter.ACTION_STATE_CHANGED);
  }

  private void unregisterStateChangeReceiver() {
    if (mStateChangeReceiver != null) {
      BluetoothUtils.init().unregisterReceiver(mStateChangeReceiver);
    }
  }

  private final class LocalBluetoothStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Only the STATE_ON transition resumes the pending connection, using the same unknown-type
      // choice as connect; other states are ignored.
      if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
        int extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (extra == BluetoothAdapter.STATE_ON) {
          BluetoothDevice remoteDevice = BluetoothUtils.init().bluetoothAdapter().getRemoteDevice(address);
          int type = remoteDevice.getType();
          if (type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
            scanConnect(remoteDevice);
          } else {
            directConnect(remoteDevice);
          }
        }
      }
    }
  }
}
