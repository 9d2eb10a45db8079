package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Opens the serial-port (RFCOMM) link to a classic Bluetooth device: discovery is stopped first,
 * then each candidate service UUID is tried in turn (the Serial Port Profile UUID when none are
 * given), over a secure or an insecure socket.
 */
@SuppressLint("MissingPermission")
public class BluetoothConnector {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private final boolean secure;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuidCandidates;

    public BluetoothConnector(BluetoothDevice device, boolean secure, BluetoothAdapter adapter, List<UUID> uuidCandidates) {
        this.device = device;
        this.secure = secure;
        this.adapter = adapter;
        this.uuidCandidates = uuidCandidates == null || uuidCandidates.isEmpty() ? new ArrayList<>() : uuidCandidates;
        if (this.uuidCandidates.isEmpty()) {
            this.uuidCandidates.add(SPP);
        }
    }

    /**
     * @return the connected socket
     * @throws IOException when no candidate could be connected
     */
    public BluetoothSocketWrapper connect() throws IOException {
        adapter.cancelDiscovery();
        IOException last = null;
        for (UUID uuid : uuidCandidates) {
            BluetoothSocket socket = secure ? device.createRfcommSocketToServiceRecord(uuid)
                    : device.createInsecureRfcommSocketToServiceRecord(uuid);
            try {
                socket.connect();
                return new NativeBluetoothSocket(socket);
            } catch (IOException e) {
                last = e;
                try {
                    socket.close();
                } catch (IOException ignore) {
                }
            }
        }
        throw last;
    }

    public interface BluetoothSocketWrapper {
        InputStream getInputStream() throws IOException;

        OutputStream getOutputStream() throws IOException;

        void close() throws IOException;
    }

    private static final class NativeBluetoothSocket implements BluetoothSocketWrapper {
        private final BluetoothSocket socket;

        NativeBluetoothSocket(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
