package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Opens a classic Bluetooth (RFCOMM) link to a recorder. Each candidate service UUID is tried in
 * turn; with no candidates the serial port profile is used. Discovery is cancelled first, since a
 * running discovery slows or breaks the connection.
 */
public class BluetoothConnector {

    /**
     * Serial port profile, the service the recorders offer.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private final boolean secure;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuidCandidates;

    public BluetoothConnector(BluetoothDevice device, boolean secure, BluetoothAdapter adapter,
                              List<UUID> uuidCandidates) {
        this.device = device;
        this.secure = secure;
        this.adapter = adapter;
        this.uuidCandidates = uuidCandidates == null || uuidCandidates.isEmpty()
                ? Collections.singletonList(SERIAL_PORT) : uuidCandidates;
    }

    /**
     * Blocks until a link is open.
     *
     * @throws IOException when no candidate UUID could be connected
     */
    public BluetoothSocketWrapper connect() throws IOException {
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        IOException last = null;
        for (UUID uuid : uuidCandidates) {
            BluetoothSocket socket = null;
            try {
                socket = secure ? device.createRfcommSocketToServiceRecord(uuid)
                        : device.createInsecureRfcommSocketToServiceRecord(uuid);
                socket.connect();
                return new BluetoothSocketWrapper(socket);
            } catch (IOException e) {
                Log.i("BluetoothConnector", "connect with " + uuid + " failed: " + e);
                last = e;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        throw last != null ? last : new IOException("no service to connect to");
    }

    /**
     * An open link: its streams and close.
     */
    public static class BluetoothSocketWrapper {
        private final BluetoothSocket socket;

        BluetoothSocketWrapper(BluetoothSocket socket) {
            this.socket = socket;
        }

        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
