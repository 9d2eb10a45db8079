/*
 * Holds the details of one device as five strings: its code, the iOS box identifier, the Android
 * box MAC address, the current use state and the device status. Values are stored exactly as set,
 * with no parsing or checks, so use state and status stay text and callers decide what each value
 * means. toString lists all five fields and prints null for any that were never set.
 */
package com.rennevex.knxmember.member_fragment.member_my.entity;

public class DeviceDetailsData {
    //设备编码
    private String device_code;
    //ios盒子标识
    private String id_ios;
    //安卓盒子mac地址
    private String mac_addr;
    //当前设备使用状态
    private String use_type;
    //设备状态
    private String status;

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getId_ios() {
        return id_ios;
    }

    public void setId_ios(String id_ios) {
        this.id_ios = id_ios;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DeviceDetailsData{" +
                "device_code='" + device_code + '\'' +
                ", id_ios='" + id_ios + '\'' +
                ", mac_addr='" + mac_addr + '\'' +
                ", use_type='" + use_type + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
