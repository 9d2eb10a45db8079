// Stand-in for the Sinocare SDK's reading wrapper; the glucometer fills its glucose part.
package com.sinocare.multicriteriasdk.bean;

public class DeviceDetectionData {
    private final SnDataEaka snDataEaka;

    public DeviceDetectionData(SnDataEaka snDataEaka) {
        this.snDataEaka = snDataEaka;
    }

    public SnDataEaka getSnDataEaka() {
        return snDataEaka;
    }
}
