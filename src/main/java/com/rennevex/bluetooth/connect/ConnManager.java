/*
 * Holds one connection's settings (connection parameters, reconnect options, channel) and forwards
 * connect, disconnect, state, write and OTA binding calls to a Connector. The Builder sets the
 * settings once and they never change after that. Each connect call first destroys the previous
 * Connector. It then asks Connector.createConnector for a new one based on the device type, calls
 * init and then connect on it. init must come first because connect uses the manager, device and
 * listener that init stores. Before any successful connect, the forwarding methods fall back to
 * false, DISCONNECTED or doing nothing.
 */
package com.rennevex.bluetooth.connect;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.rennevex.bluetooth.channel.Channel;
import com.rennevex.bluetooth.connect.factory.Connector;
import com.rennevex.bluetooth.connect.reconn.ReconnectOptions;
import com.rennevex.bluetooth.ota.OnOTAStatusListener;

public class ConnManager implements IConnection, ICommunication {
    private final ConnectionParameter parameter;
    /**
     *  断开后重连机制
     *  默认case情况不进行重连
     */
    private final ReconnectOptions options;
    private final Channel channel;
    private BluetoothDevice mRemote;
    private Connector mConnector;

    private ConnManager(Builder builder) {
        this.parameter = builder.parameter;
        this.options = builder.options;
        this.channel = builder.channel;
    }

    public ConnManager() {
        this(new Builder());
    }

    public static final class Builder {
        private ConnectionParameter parameter;
        private ReconnectOptions options;
        private Channel channel;

        /**
         * Copies an existing manager's three settings so a derived configuration can be built from
         * it.
         */
        Builder(ConnManager parent){
            this.parameter = parent.parameter;
            this.options = parent.options;
            this.channel = parent.channel;
        }

        /**
         * Defaults to a ConnectionParameter with MTU 512, no reconnect options and no channel.
         * ClassicConnector rejects a missing channel when it connects.
         */
        public Builder() {
            this.parameter = new ConnectionParameter();
            this.options = null;
            this.channel = null;
        }

        /**
         * 连接参数
         * @param parameter 连接参数
         * @return Builder
         */
        public Builder connectParameter(ConnectionParameter parameter){
            this.parameter = parameter;
            return this;
        }

        /**
         * 重连配置
         * @param options 重连配置
         * @return Builder
         */
        public Builder reconnectOptions(ReconnectOptions options){
            this.options = options;
            return this;
        }

        public Builder connectChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public ConnManager build(){
            return new ConnManager(this);
        }
    }

    public BluetoothDevice getRemote(){
        return mRemote;
    }

    public ConnectionParameter getParameter() {
        return parameter;
    }

    public ReconnectOptions getOptions() {
        return options;
    }

    public Channel getChannel() {
        return channel;
    }

    @Override
    public void connect(BluetoothDevice device, OnConnectionStateListener listener) {
        // The device is stored before the type check, so getRemote returns it even when the
        // unsupported-type failure below is reported.
        mRemote=device;
        int type = device.getType();
        Log.d("Connector", "connect: "+device+","+type);
        // Clears the old connector's queued work and stops its handler thread before a new
        // connector replaces it.
        doDestroy();
        mConnector = Connector.createConnector(type);
        if (mConnector==null){
            if (listener != null) {
                // createConnector returns null for device types other than classic, dual and LE.
                listener.onFailure(this,device,new IllegalStateException("暂不支持的连接方式"));
            }
            return;
        }
        mConnector.init(this,device,listener);
        mConnector.connect();
    }

    /**
     * Returns false until connect has created a connector. While a listener is bound,
     * Connector.read sends incoming data to it instead of to onRead.
     */
    public boolean bindOTA(OnOTAStatusListener l) {
        Log.d("OTAClient", "bindOTA: "+mConnector);
        if (mConnector != null) {
            mConnector.setOnOTAStatusListener(l);
            return true;
        }

        return false;
    }

    public boolean unbindOTA() {
        if (mConnector != null) {
            mConnector.setOnOTAStatusListener(null);
            return true;
        }

        return false;
    }

    /**
     * Does nothing before connect. The connector is kept, so getConnectionState and write still
     * reach it.
     */
    public void disconnect(){
        if (mConnector!=null){
            mConnector.disconnect();
        }
    }

    @Override
    public int getConnectionState(String address) {
        if (mConnector==null){
            return Connector.ConnectionState.DISCONNECTED;
        }
        return mConnector.getConnectionState(address);
    }

    public void doDestroy() {
        if (mConnector!=null){
            mConnector.doDestroy();
            mConnector = null;
        }
    }

    @Override
    public boolean write(byte... bytes) {
        // Also returns false after doDestroy, which sets the connector to null.
        if (mConnector==null){
            return false;
        }
        return mConnector.write(bytes);
    }

    /**
     * Not Support
     */
    @Override
    public void bindChannel(Channel channel, OnReadListener l) {

    }
}
