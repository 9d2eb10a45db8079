// Stand-in for the Sinocare SDK's device descriptor: a device type (25 = glucometer) and a MAC address.
package com.sinocare.multicriteriasdk.entity;

public class SNDevice {
    public static final int TYPE_GLUCOMETER = 25;

    private final int type;
    private String mac;

    public SNDevice(int type) {
        this.type = type;
    }

    public SNDevice(int type, String mac) {
        this.type = type;
        this.mac = mac;
    }

    public int getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public String getDesc() {
        return (type == TYPE_GLUCOMETER ? "血糖仪" : "设备" + type) + (mac == null ? "" : " " + mac);
    }
}
