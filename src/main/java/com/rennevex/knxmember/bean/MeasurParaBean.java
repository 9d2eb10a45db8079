/*
 * Stores a location and a set of measurement values, all as strings, with a getter and setter for
 * each of the eight fields. Only the implicit no-argument constructor exists, so every field
 * starts null. No parsing or range check happens here, so callers must convert the values
 * themselves.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class MeasurParaBean implements Serializable {
    private String latitude;//纬度
    private String longitude;//经度
    /**
     * These field names begin with capitals, so the accessors keep the letters as declared, e.g.
     * getPRInt, getQRSInt and setQTCInt.
     */
    private String PRInt;
    private String QRSInt;
    private String PRTAxis;
    private String QTInt;
    private String QTCInt;
    private String AvgHeartRate;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPRInt() {
        return PRInt;
    }

    public void setPRInt(String PRInt) {
        this.PRInt = PRInt;
    }

    public String getQRSInt() {
        return QRSInt;
    }

    public void setQRSInt(String QRSInt) {
        this.QRSInt = QRSInt;
    }

    public String getPRTAxis() {
        return PRTAxis;
    }

    public void setPRTAxis(String PRTAxis) {
        this.PRTAxis = PRTAxis;
    }

    public String getQTInt() {
        return QTInt;
    }

    public void setQTInt(String QTInt) {
        this.QTInt = QTInt;
    }

    public String getQTCInt() {
        return QTCInt;
    }

    public void setQTCInt(String QTCInt) {
        this.QTCInt = QTCInt;
    }

    public String getAvgHeartRate() {
        return AvgHeartRate;
    }

    /**
     * The parameter starts with a lowercase letter while the field does not, so the assignment
     * reaches the field without this.
     */
    public void setAvgHeartRate(String avgHeartRate) {
        AvgHeartRate = avgHeartRate;
    }
}
