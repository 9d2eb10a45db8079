/*
 * Holds one bound device record as three strings: a device name, the MAC address bound from an
 * Android phone and the device identifier bound from an iOS phone. Values are only stored and
 * returned, with no checks; an unset field stays null, and toString prints it as null.
 */
package com.rennevex.knxmember.member_fragment.member_my.entity;

public class DeviceData {
    // 设备名称
    private String Device_Name;
    //手机安卓绑定mac地址
    private String ANDROID_MAC;
    //手机iOS绑定设备标识
    private String iOS_identifier;

    public String getDevice_Name() {
        return Device_Name;
    }

    public void setDevice_Name(String device_Name) {
        Device_Name = device_Name;
    }

    public String getANDROID_MAC() {
        return ANDROID_MAC;
    }

    public void setANDROID_MAC(String ANDROID_MAC) {
        this.ANDROID_MAC = ANDROID_MAC;
    }

    public String getiOS_identifier() {
        return iOS_identifier;
    }

    public void setiOS_identifier(String iOS_identifier) {
        this.iOS_identifier = iOS_identifier;
    }

    @Override
    public String toString() {
        return "DeviceData{" +
                "Device_Name='" + Device_Name + '\'' +
                ", ANDROID_MAC='" + ANDROID_MAC + '\'' +
                ", iOS_identifier='" + iOS_identifier + '\'' +
                '}';
    }
}
