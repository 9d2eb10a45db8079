// Stand-in for the Sinocare SDK's glucose reading (mmol/L).
package com.sinocare.multicriteriasdk.bean;

public class SnDataEaka {
    public float glucose;

    public SnDataEaka(float glucose) {
        this.glucose = glucose;
    }
}
