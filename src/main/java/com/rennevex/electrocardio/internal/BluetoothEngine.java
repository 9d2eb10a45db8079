/*
 * Abstract contract for the Bluetooth side of the engine layer: scanning, connecting, firmware
 * upgrade, writing bytes and passing received bytes to a registered Receiver callback.
 */
package com.rennevex.electrocardio.internal;

public abstract class BluetoothEngine extends InternalEngine {
  abstract void startScan ();
  abstract void stopScan();
  abstract void scanConnect(String address);
  abstract void connect (String address);
  abstract void disconnect ();
  abstract void ota(byte[] extras, String file);
  abstract void write (byte[] buffer);
  abstract void read (Receiver receiver);
  abstract int getConnectionState(String address);

  /**
   * Callback that is handed each incoming data buffer.
   */
  public interface Receiver {
    void onRead(byte[] buffer);
  }
}
