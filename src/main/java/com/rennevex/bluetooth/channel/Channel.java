/*
 * Holds the UUIDs a connection channel uses: one for an RFCOMM socket and four for a BLE service,
 * its write and notify characteristics and a descriptor. Fields are final and only set from
 * Builder, whose build copies its current values, so later setter calls on the same Builder do not
 * change a Channel already built.
 */
package com.rennevex.bluetooth.channel;

import java.util.UUID;

public class Channel {
    //RFCOMM socket 使用的UUID
    private final UUID mRfcommSocketUUID;
    //BLE service
    private final UUID mServiceUUID;
    private final UUID mWriteCharacteristicUUID;
    private final UUID mNotifyCharacteristicUUID;
    //BLE 特征描述符
    private final UUID mDescriptorUUID;

    /**
     * Private, so Builder.build is the only way to create a Channel.
     */
    private Channel(Builder builder) {
        this.mRfcommSocketUUID = builder.mRfcommSocketUUID;
        this.mServiceUUID = builder.mServiceUUID;
        this.mWriteCharacteristicUUID = builder.mWriteCharacteristicUUID;
        this.mNotifyCharacteristicUUID = builder.mNotifyCharacteristicUUID;
        this.mDescriptorUUID = builder.mDescriptorUUID;
    }

    public UUID getRfcommSocketUUID() {
        return mRfcommSocketUUID;
    }

    public UUID getServiceUUID() {
        return mServiceUUID;
    }

    public UUID getWriteCharacteristicUUID() {
        return mWriteCharacteristicUUID;
    }

    public UUID getNotifyCharacteristicUUID() {
        return mNotifyCharacteristicUUID;
    }

    public UUID getDescriptorUUID() {
        return mDescriptorUUID;
    }

    /**
     * Every field starts null, and any UUID left unset makes its getter return null;
     * BluetoothClient never calls setDescriptorUUID, so its channel descriptor stays null.
     */
    public static final class Builder {
        private UUID mRfcommSocketUUID = null;
        private UUID mServiceUUID = null;
        private UUID mWriteCharacteristicUUID = null;
        private UUID mNotifyCharacteristicUUID = null;
        private UUID mDescriptorUUID = null;

        /**
         * Despite its spelling, this setter fills the RFCOMM socket UUID returned by
         * getRfcommSocketUUID.
         */
        public Builder setRecommSocketUUID(UUID rfcommSocketUUID) {
            mRfcommSocketUUID = rfcommSocketUUID;
            return this;
        }

        public Builder setServiceUUID(UUID serviceUUID) {
            mServiceUUID = serviceUUID;
            return this;
        }

        public Builder setWriteCharacteristicUUID(UUID writeCharacteristicUUID) {
            mWriteCharacteristicUUID = writeCharacteristicUUID;
            return this;
        }

        public Builder setNotifyCharacteristicUUID(UUID notifyCharacteristicUUID) {
            mNotifyCharacteristicUUID = notifyCharacteristicUUID;
            return this;
        }

        public Builder setDescriptorUUID(UUID descriptorUUID) {
            mDescriptorUUID = descriptorUUID;
            return this;
        }


        /**
         * Can be called repeatedly; each call creates an independent Channel from the values set
         * so far.
         */
        public Channel build() {
            return new Channel(this);
        }

    }
}
