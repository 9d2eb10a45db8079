/*
 * Describes one ECG recording together with the device, terminal, app and location it came from,
 * and passes between Android components as a Parcelable. Values enter through one of the two field
 * constructors or from a parcel, and leave through writeToParcel. The parcel constructor,
 * writeToParcel and readFromParcel must list all twenty fields in the same order and with the same
 * types; otherwise every value after the first mismatch is read into the wrong field. device_sn
 * and lead_model are not set by either field constructor and arrive only through their setters or
 * a parcel.
 */
package com.rennevex.knxmember.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGData implements Parcelable{

    /**
     * The fields have package access, so other classes in this package can change them directly
     * without going through setters.
     */
    String name;
    String ecgDataFile;
    String device_sn ;  // 设备sn号
    String lead_model ;  // 导联模式
    /**
     * The only long field: it must be written with writeLong and read with readLong at its fixed
     * position, or every later field shifts.
     */
    long ecgTime;
    String deviceMac;
    String deviceVersion;
    String terminalBrand;
    String terminalMode;
    String sdkVersion;
    String appName;
    String terminalOs;
    /**
     * Coordinates are kept as strings, so no range check or parsing happens here.
     */
    String latitude;
    String longitude;
    String appVersion;
    String ecgFileType;
    String deviceMode;
    String examTime;
    /**
     * The only int field, written with writeInt between ecgFileType and amplitude; the shorter
     * constructor always fills it with 500.
     */
    int sampleFreq;
    String amplitude;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Delegates to the full constructor, supplying 500 for sampleFreq and "1/320" for amplitude
     * just before examTime and deviceMode, so both constructors end with examTime, then
     * deviceMode.
     */
    public ECGData(String name, String ecgDataFile,
                   long ecgTime, String deviceMac,
                   String deviceVersion,
                   String terminalBrand,
                   String terminalMode,
                   String sdkVersion,
                   String appName,
                   String terminalOs,
                   String latitude, String longitude,
                   String appVersion, String ecgFileType,String examTime,String deviceMode) {
        this(name, ecgDataFile, ecgTime, deviceMac,
                deviceVersion,
                terminalBrand, terminalMode,
                sdkVersion, appName, terminalOs,
                latitude, longitude, appVersion,ecgFileType,500,"1/320",examTime,deviceMode);
    }

    /**
     * Copies every argument into its field; device_sn and lead_model are left null.
     */
    public ECGData(String name, String ecgDataFile, long ecgTime, String deviceMac, String deviceVersion, String terminalBrand, String terminalMode, String sdkVersion, String appName, String terminalOs, String latitude, String longitude, String appVersion, String ecgFileType, int sampleFreq, String amplitude,String examTime,String deviceMode) {
        this.name = name;
        this.ecgDataFile = ecgDataFile;
        this.ecgTime = ecgTime;
        this.deviceMac = deviceMac;
        this.deviceVersion = deviceVersion;
        this.terminalBrand = terminalBrand;
        this.terminalMode = terminalMode;
        this.sdkVersion = sdkVersion;
        this.appName = appName;
        this.terminalOs = terminalOs;
        this.latitude = latitude;
        this.longitude = longitude;
        this.appVersion = appVersion;
        this.ecgFileType = ecgFileType;
        this.sampleFreq = sampleFreq;
        this.amplitude = amplitude;
        this.examTime= examTime;
        this.deviceMode=deviceMode;
    }

    /**
     * Reads in exactly the order writeToParcel writes: strings up to ecgDataFile, the long
     * ecgTime, strings through ecgFileType, the int sampleFreq, then amplitude, examTime and
     * deviceMode, with device_sn and lead_model last.
     */
    public ECGData(Parcel in ){
        this.name= in.readString();
        this. ecgDataFile= in.readString();
        this. ecgTime= in.readLong();
        this. deviceMac= in.readString();
        this. deviceVersion= in.readString();
        this. terminalBrand= in.readString();
        this. terminalMode= in.readString();
        this. sdkVersion= in.readString();
        this. appName= in.readString();
        this. terminalOs= in.readString();
        this. latitude= in.readString();
        this. longitude= in.readString();
        this. appVersion= in.readString();
        this. ecgFileType= in.readString();
        this. sampleFreq= in.readInt();
        this. amplitude= in.readString();
        this. examTime= in.readString();
        this. deviceMode= in.readString();
        this. device_sn= in.readString();
        this. lead_model= in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel hands the parcel to the parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<ECGData> CREATOR = new Creator<ECGData>() {
        @Override
        public ECGData createFromParcel(Parcel in) {
            return new ECGData(in);
        }

        @Override
        public ECGData[] newArray(int size) {
            return new ECGData[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getEcgDataFile() {
        return ecgDataFile;
    }

    public long getEcgTime() {
        return ecgTime;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getTerminalBrand() {
        return terminalBrand;
    }

    public String getTerminalMode() {
        return terminalMode;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppName() {
        return appName;
    }

    public String getTerminalOs() {
        return terminalOs;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
    public String getEcgFileType() {
        return ecgFileType;
    }

    public void setEcgFileType(String ecgFileType) {
        this.ecgFileType = ecgFileType;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public int getSampleFreq() {
        return sampleFreq;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public String getLead_model() {
        return lead_model;
    }

    public void setLead_model(String lead_model) {
        this.lead_model = lead_model;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this. ecgDataFile);
        dest.writeLong(this. ecgTime);
        dest.writeString(this. deviceMac);
        dest.writeString(this. deviceVersion);
        dest.writeString(this. terminalBrand);
        dest.writeString(this. terminalMode);
        dest.writeString(this. sdkVersion);
        dest.writeString(this. appName);
        dest.writeString(this. terminalOs);
        dest.writeString(this. latitude);
        dest.writeString(this. longitude);
        dest.writeString(this. appVersion);
        dest.writeString(this. ecgFileType);
        dest.writeInt(this. sampleFreq);
        dest.writeString(this. amplitude);
        dest.writeString(this. examTime);
        dest.writeString(this. deviceMode);
        dest.writeString(this. device_sn);
        dest.writeString(this. lead_model);

    }
    /**
     * Overwrites this instance's fields in the same order as the parcel constructor, so an
     * existing object can be refilled. The parcel must be positioned at the start of data written
     * by writeToParcel.
     */
    public void readFromParcel(Parcel parcel){
        this.name= parcel.readString();
        this. ecgDataFile= parcel.readString();
        this. ecgTime= parcel.readLong();
        this. deviceMac= parcel.readString();
        this. deviceVersion= parcel.readString();
        this. terminalBrand= parcel.readString();
        this. terminalMode= parcel.readString();
        this. sdkVersion= parcel.readString();
        this. appName= parcel.readString();
        this. terminalOs= parcel.readString();
        this. latitude= parcel.readString();
        this. longitude= parcel.readString();
        this. appVersion= parcel.readString();
        this. ecgFileType= parcel.readString();
        this. sampleFreq= parcel.readInt();
        this. amplitude= parcel.readString();
        this. examTime= parcel.readString();
        this. deviceMode= parcel.readString();
        this. device_sn= parcel.readString();
        this. lead_model= parcel.readString();
    }
    @Override
    public String toString() {
        return super.toString()+
                "ecgDataFile:"+ ecgDataFile +
                ",ecgTime:" + ecgTime +
                ",deviceMac:" + deviceMac  +
                ",deviceVersion:" + deviceVersion  +
                ",terminalBrand:" + terminalBrand +
                ",terminalMode:" + terminalMode  +
                ",sdkVersion:" + sdkVersion  +
                ",appName:" + appName +
                ",terminalOs:" + terminalOs +
                ",latitude:" + latitude +
                ",longitude:" + longitude +
                ", appVersion" + appVersion +
                ", ecgFileType" + ecgFileType +
                "，sampleFreq：" + sampleFreq +
                "，amplitude：" + amplitude +
                "，：examTime" +  examTime +
                "，：deviceMode" +  deviceMode;
    }
}
