/*
 * Pairs a time text with a heartbeat text and is Serializable, so it can be written with Java
 * object streams. Both fields are null after the no-arg constructor, and toString shows both.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class HeartRate implements Serializable {
    private String dataTimer;
    private String heartbeat; // 心率

    public HeartRate() {

    }

    /**
     * Both arguments are positional Strings, so swapping time and heartbeat still compiles.
     */
    public HeartRate(String dataTimer, String heartbeat) {
        this.dataTimer = dataTimer;
        this.heartbeat = heartbeat;
    }

    public String getDataTimer() {
        return dataTimer;
    }

    public void setDataTimer(String dataTimer) {
        this.dataTimer = dataTimer;
    }

    public String getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(String heartbeat) {
        this.heartbeat = heartbeat;
    }

    @Override
    public String toString() {
        return "HeartRate{" +
                "dataTimer='" + dataTimer + '\'' +
                ", heartbeat='" + heartbeat + '\'' +
                '}';
    }
}
