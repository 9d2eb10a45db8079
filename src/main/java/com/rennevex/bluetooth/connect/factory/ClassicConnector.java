/*
 * Runs a classic RFCOMM connection on the handler thread inherited from Connector. connect checks
 * the channel and its UUID. An unpaired device is paired through reflection, and BondReceiver
 * starts realConnect once bonding finishes; otherwise realConnect runs at once. A successful
 * socket opens its streams and posts TransmitRunnable, which blocks reading on the same thread and
 * passes each chunk to Connector.read. A read error reports onIntercept and releases everything.
 * If auto is set and options exist, it then sends MSG_RECONNECT, which Connector.reconnect handles
 * by calling connect again. mConnectState and auto are shared with the base class and with callers
 * on other threads.
 */
package com.rennevex.bluetooth.connect.factory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevex.basic.util.LogUtils;
import com.rennevex.bluetooth.channel.Channel;
import com.rennevex.bluetooth.connect.reconn.ReconnectOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

/**
 * 经典蓝牙连接
 */
public class ClassicConnector extends Connector {
    private static final String TAG="ClassicConnector";
    /**
     * Set to null by release. The reader loop stops as soon as it sees null.
     */
    private BluetoothSocket mSocket;
    private InputStream mInput;
    private OutputStream mOutput;
    private BondReceiver mBondReceiver;
    /**
     * Taken from the channel on each connect and used later by realConnect, including when
     * realConnect runs from the bond broadcast.
     */
    private UUID mRfcommUUID;
    private TransmitRunnable mTransmitRunnable;

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates this
     * shared instance once. createConnector builds separate instances instead.
     */
    private static final class ClassicConnectorHolder {
        private static final ClassicConnector instance =new ClassicConnector();
    }

    public static ClassicConnector getInstance(){
        return ClassicConnectorHolder.instance;
    }

    @Override
    public void connect() {
        // Posting makes connect return at once. It also lines up every connection step with the
        // reader and with reconnect messages on the one handler thread.
        mHandler.post(()->{
            LogUtils.i(TAG,"准备连接,当前连接状态:"+ mConnectState);
            Channel channel = sManager.getChannel();
            // No socket or receiver exists yet, so a missing channel or UUID is reported without
            // release, and the state is left unchanged.
            if (channel==null){
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(sManager,sManager.getRemote(),new IllegalArgumentException("Channel 为空，请配置"));
                }
                return;
            }
            mRfcommUUID = channel.getRfcommSocketUUID();
            if (mRfcommUUID==null){
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(sManager,sManager.getRemote(),new IllegalArgumentException("mRfcommUUID 为空，请配置"));
                }
                return;
            }
            // CONNECTING is set only after both configuration checks have passed.
            mConnectState=ConnectionState.CONNECTING;
            try {
                int bondState = remote.getBondState();
                // Only BOND_NONE starts pairing. BONDING and BONDED both go straight to
                // realConnect.
                if (bondState== BluetoothDevice.BOND_NONE){
                    LogUtils.i(TAG,"设备未配对，准备配对中");
                    // The receiver is registered before createBond so that no bond-state broadcast
                    // is missed.
                    registerBondReceiver();
                    // On true, the method returns without connecting. realConnect later runs from
                    // BondReceiver when BOND_BONDED arrives.
                    if (!createBond(remote)) {
                        throw new IllegalStateException("配对失败");
                    }
                }else {
                    realConnect();
                }
            }catch (Exception e){
                LogUtils.i(TAG,"连接失败，"+ e.getMessage());
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(sManager,sManager.getRemote(),e);
                }
                // Any exception, including a failed reflective call, resets the state to INIT.
                // release also unregisters the bond receiver.
                mConnectState=ConnectionState.INIT;
                release();
            }
        });
    }

    private void realConnect() {
        try {
            LogUtils.i(TAG,"设备连接中");
            // A null socket has already been reported and released by createSocket.
            mSocket = createSocket(remote,mRfcommUUID);
            if (mSocket == null) {
                mConnectState=ConnectionState.INIT;
                return;
            }
            // Blocks the handler thread until the link is up or an IOException is thrown.
            mSocket.connect();
            if (mSocket.isConnected()) {
                mConnectState = ConnectionState.CONNECTED;
                if (onConnectionStateListener != null) {
                    // The listener is called before the streams are fetched and before the reader
                    // is posted.
                    onConnectionStateListener.onSuccess(sManager,sManager.getRemote());
                }
                LogUtils.i(TAG,"real连接成功");
                mInput = mSocket.getInputStream();
                mOutput = mSocket.getOutputStream();
                mTransmitRunnable = new TransmitRunnable();
                // The reader takes over the handler thread until the socket closes. Any message
                // queued behind it waits until then.
                mHandler.post(mTransmitRunnable);
            } else {
                LogUtils.i(TAG,"real连接失败，Socket.isConnected()==false");
                // A socket that reports not connected leaves the state DISCONNECTED. An exception
                // resets it to INIT instead.
                mConnectState =ConnectionState.DISCONNECTED;
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(sManager,sManager.getRemote(),new IllegalStateException(""));
                }
                release();
            }
        } catch (Exception e) {
            LogUtils.i(TAG,"real连接失败，"+ e.getMessage());
            if (onConnectionStateListener != null) {
                onConnectionStateListener.onFailure(sManager,sManager.getRemote(),e);
            }
            mConnectState=ConnectionState.INIT;
            release();
        }
    }

    @Override
    public void disconnect() {
        release();
        // Clearing auto stops later read failures on this connector from scheduling reconnection.
        // doDestroy sets it back to true.
        auto=false;
    }

    @Override
    public void doDestroy() {
        release();
        super.doDestroy();
    }

    @Override
    public boolean write(byte... bytes) {
        // Writing needs both CONNECTED state and an open output stream. An IOException returns
        // false and does not change the state.
        if (mOutput == null || mConnectState != ConnectionState.CONNECTED) {
            return false;
        }

        try {
            mOutput.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }

    }

    @Override
    public synchronized void release() {
        super.release();
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignore) {
            } finally {
                // The socket is set to null even if close throws, which ends the reader loop's
                // condition.
                mSocket = null;
            }
        }
        if (mHandler!=null){
            // Removes the reader if it is still queued. A reader that is already running stops
            // once mSocket is null.
            mHandler.removeCallbacks(mTransmitRunnable);
            mTransmitRunnable=null;
        }
        // Releasing during pairing stops the wait for the bond broadcast.
        unregisterBondReceiver();
    }

    private void registerBondReceiver() {
        // The guard keeps a repeated connect on an unpaired device from registering a second
        // receiver.
        if (mBondReceiver == null) {
            mBondReceiver = new BondReceiver();
            mBluetoothUtils.registerReceiver(mBondReceiver, BluetoothDevice.ACTION_BOND_STATE_CHANGED, BluetoothDevice.ACTION_PAIRING_REQUEST);
        }
    }

    private void unregisterBondReceiver() {
        if (mBondReceiver != null) {
            mBluetoothUtils.unregisterReceiver(mBondReceiver);
            mBondReceiver = null;
        }
    }

    private BluetoothSocket createSocket(BluetoothDevice remote, UUID rfcommUUID) {
        BluetoothSocket socket = null;
        try {
            socket = remote.createRfcommSocketToServiceRecord(rfcommUUID);
        } catch (IOException e) {
            LogUtils.e(TAG,"创建RfcommSocketToServiceRecord失败,"+ e.getMessage());
            try {
                // Fallback for when the service-record call throws. It calls the device's
                // createRfcommSocket method by reflection, passing 1 as its int argument.
                Method m = remote.getClass().getMethod("createRfcommSocket", int.class);
                return (BluetoothSocket) m.invoke(remote, 1);
            } catch (Exception ex) {
                LogUtils.i(TAG,"创建RfcommSocket失败,"+ ex.getMessage());
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(sManager,sManager.getRemote(),new IllegalArgumentException("连接失败"));
                }
                release();
            }
        }
        // null here means creation failed. The failure has already been reported and released, and
        // realConnect checks for it.
        return socket;
    }

    /**
     * createBond is called through reflection. connect treats a false result as a failure and
     * otherwise waits for the bond broadcast.
     */
    private boolean createBond(BluetoothDevice remote) throws Exception {
        Method method = remote.getClass().getMethod("createBond");
        return (boolean) method.invoke(remote);
    }

    @Override
    public void refreshCache() {
    }

    /**
     * 接收消息
     */
    private final class TransmitRunnable implements Runnable {

        /**
         * One buffer is reused for every read. Each chunk is copied to its exact length, so a read
         * of 20 bytes passes a 20-byte array to Connector.read.
         */
        private final byte[] buffer = new byte[1024];

        @Override
        public void run() {
            while (mSocket != null && mSocket.isConnected()) {
                if (mInput == null) {
                    return;
                }
                try {
                    int read = mInput.read(buffer);
                    // A -1 end-of-stream result is skipped, and the loop goes on while the socket
                    // still reports connected.
                    if (read != -1) {
                        byte[] bytes= Arrays.copyOf(buffer,read);
                        ClassicConnector.this.read(bytes);
                    }
                } catch (IOException e) {
                    LogUtils.i(TAG,"连接断开，"+ e.getMessage());
                    // The state is DISCONNECTED, and onIntercept sees the current auto flag,
                    // before release closes the socket.
                    mConnectState=ConnectionState.DISCONNECTED;
                    if (onConnectionStateListener != null) {
                        onConnectionStateListener.onIntercept(auto);
                    }
                    release();
                    if (auto) {
                        ReconnectOptions options = sManager.getOptions();
                        // Without reconnect options no retry is scheduled, even when auto is true.
                        if (options == null) {
                            release();
                            return;
                        }
                        // Copies the options into the fields that Connector.reconnect reads. The
                        // message is handled only after this run returns and frees the handler
                        // thread.
                        reconnectInterval = options.reconnectInterval();
                        reconnectTimes = options.reconnectTimes();
                        mHandler.sendEmptyMessage(MSG_RECONNECT);
                    }
                }
            }
        }
    }

    /**
     * Bond broadcasts cover every device, so events for any address other than remote are ignored.
     */
    private final class BondReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice bondedDevice =  intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String address = bondedDevice.getAddress();
            if (!address.equals(remote.getAddress())) {
                return;
            }
            switch (action) {
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,BluetoothDevice.ERROR);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)) {
                        case BluetoothDevice.BOND_BONDED:
                            LogUtils.i(TAG,"设备配对成功，准备连接");
                            // Posted so the blocking socket connect runs on the connector's
                            // thread. The receiver stays registered until release.
                            mHandler.post(ClassicConnector.this::realConnect);
                            break;
                        case BluetoothDevice.BOND_NONE:
                            LogUtils.i(TAG,"设备配对失败，蓝牙连接失败");

                            if (onConnectionStateListener != null) {
                                onConnectionStateListener.onFailure(sManager,sManager.getRemote(),new IllegalStateException("配对失败"));
                            }
                            unregisterBondReceiver();
                            // Pairing failure resets the state to INIT and sets auto to true,
                            // without releasing.
                            mConnectState=ConnectionState.INIT;
                            auto=true;
                            break;
                    }
                    break;
            }
        }

    }
}
