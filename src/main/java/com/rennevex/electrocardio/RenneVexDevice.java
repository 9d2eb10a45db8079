/*
 * Holds a wearable's address, name, status, version strings, signal parameters and SD card details
 * as a read-only snapshot. Every field is final, set once by the constructor and exposed only
 * through a getter, so one instance can be handed to several listeners through onInitializeSuccess
 * without any of them changing it.
 */
package com.rennevex.electrocardio;

import com.rennevex.parse.holter.SDCardInfo;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes sdCardInfo. It therefore fails with
 * NotSerializableException unless that object is serializable or null.
 */
public class RenneVexDevice implements Serializable {
    private final String address;
    private final String name;
    private final String status;
    private final String hardwareVersion;
    private final String appVersion;
    private final String bootVersion;
    private final String protocolVersion;
    private final float amplitude;
    private final float sampleFreq;
    private final int dataDigits;
    private final int realDataDigits;
    private final SDCardInfo sdCardInfo;


    /**
     * Arguments are stored as given, with no null or range checks, so a null or empty version
     * string reaches listeners unchanged.
     */
    public RenneVexDevice(String address, String name, String status, String hardwareVersion, String appVersion, String bootVersion, String protocolVersion, float amplitude, float sampleFreq, int dataDigits, int realDataDigits, SDCardInfo sdCardInfo) {
        this.address = address;
        this.name = name;
        this.status = status;
        this.hardwareVersion = hardwareVersion;
        this.appVersion = appVersion;
        this.bootVersion = bootVersion;
        this.protocolVersion = protocolVersion;
        this.amplitude = amplitude;
        this.sampleFreq = sampleFreq;
        this.dataDigits = dataDigits;
        this.realDataDigits = realDataDigits;
        this.sdCardInfo = sdCardInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public float getAmplitude() {
        return amplitude;
    }

    public float getSampleFreq() {
        return sampleFreq;
    }

    public int getDataDigits() {
        return dataDigits;
    }

    public int getRealDataDigits() {
        return realDataDigits;
    }

    public SDCardInfo getSdCardInfo() {
        return sdCardInfo;
    }
}
