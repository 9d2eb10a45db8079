/*
 * Packs a person's profile and the settings of one ECG check into an Android Parcelable so it can
 * cross component or process boundaries. writeToParcel writes 19 Strings and one int in a fixed
 * order, and the protected constructor, reached through CREATOR, reads them back in exactly that
 * order. The two lists must change together: a field added to only one side shifts every later
 * value. A new instance starts with pacemakerInd at -1 and every String null.
 */
package com.rennevex.knxmember.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EcgUserInfo implements Parcelable {
    private String name;
    private String sex;
    private String birthday;
    private String idCard;
    private String phoneNumber;
    private String userId;
    /**
     * -1 is the value before any setter runs, and it is written to the parcel like any other int,
     * so a receiver sees -1 when the sender never set it.
     */
    private int pacemakerInd = -1;
    private String physSign;
    private String appEcgId;
    private String doctor;
    private String ecg_reason;
    private String rehab_id; // 检测模块康复参数
    private String service_ecg; // 检测模块用户就医信息
    private String age;
    private String urgen_phone;
    private String hospital;
    private String department;

    private String med_history;
    private String custom_par;

    /**
     * The inspectionNumber accessors come before the field; it is the last value written to and
     * read from the parcel.
     */
    public String getInspectionNumber() {
        return inspectionNumber;
    }

    public void setInspectionNumber(String inspectionNumber) {
        this.inspectionNumber = inspectionNumber;
    }

    private String inspectionNumber;
    public String getCustom_par() {
        return custom_par;
    }

    public void setCustom_par(String custom_par) {
        this.custom_par = custom_par;
    }

    /**
     * Android needs the public static CREATOR field itself; this getter only returns that same
     * instance.
     */
    public static Creator<EcgUserInfo> getCREATOR() {
        return CREATOR;
    }



    public String getUrgen_phone() {
        return urgen_phone;
    }

    public void setUrgen_phone(String urgen_phone) {
        this.urgen_phone = urgen_phone;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMed_history() {
        return med_history;
    }

    public void setMed_history(String med_history) {
        this.med_history = med_history;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public int getPacemakerInd() {
        return pacemakerInd;
    }

    public void setPacemakerInd(int pacemakerInd) {
        this.pacemakerInd = pacemakerInd;
    }

    public void setPhysSign(String physSign) {
        this.physSign = physSign;
    }

    public String getPhysSign() {
        return physSign;
    }

    public void setAppEcgId(String appEcgId) {
        this.appEcgId = appEcgId;
    }

    public String getAppEcgId() {
        return appEcgId;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getEcg_reason() {
        return ecg_reason;
    }

    public void setEcg_reason(String ecg_reason) {
        this.ecg_reason = ecg_reason;
    }

    public String getRehab_id() {
        return rehab_id;
    }

    public void setRehab_id(String rehab_id) {
        this.rehab_id = rehab_id;
    }

    public String getService_ecg() {
        return service_ecg;
    }

    public void setService_ecg(String service_ecg) {
        this.service_ecg = service_ecg;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        // Covers only name through service_ecg, so age, urgen_phone, hospital, department,
        // med_history, custom_par and inspectionNumber never appear in this output.
        return "EcgUserInfo{" +
                "name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", idCard='" + idCard + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", userId='" + userId + '\'' +
                ", pacemakerInd=" + pacemakerInd +
                ", physSign='" + physSign + '\'' +
                ", appEcgId='" + appEcgId + '\'' +
                ", doctor='" + doctor + '\'' +
                ", ecg_reason='" + ecg_reason + '\'' +
                ", rehab_id='" + rehab_id + '\'' +
                ", service_ecg='" + service_ecg + '\'' +
                '}';
    }

    /**
     * The Parcel machinery uses this to rebuild objects; createFromParcel hands the parcel to the
     * protected constructor.
     */
    public static final Creator<EcgUserInfo> CREATOR = new Creator<EcgUserInfo>() {
        @Override
        public EcgUserInfo createFromParcel(Parcel in) {
            return new EcgUserInfo(in);
        }

        @Override
        public EcgUserInfo[] newArray(int size) {
            // Returns an array of the given length holding only nulls, for the caller to fill.
            return new EcgUserInfo[size];
        }
    };

    /**
     * Leaves pacemakerInd at -1 and all other fields null.
     */
    public EcgUserInfo() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel. For example, the
     * seventh value is read with readInt because the seventh write is writeInt(pacemakerInd);
     * reading it as a String would misalign every later field.
     */
    protected EcgUserInfo(Parcel in) {
        name = in.readString();
        sex = in.readString();
        birthday = in.readString();
        idCard = in.readString();
        phoneNumber = in.readString();
        userId = in.readString();
        pacemakerInd = in.readInt();
        physSign = in.readString();
        appEcgId = in.readString();
        doctor = in.readString();
        ecg_reason = in.readString();
        rehab_id = in.readString();
        service_ecg = in.readString();
        age = in.readString();
        urgen_phone = in.readString();
        hospital = in.readString();
        department = in.readString();
        med_history = in.readString();
        custom_par = in.readString();
        inspectionNumber = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Strings are written as nulls and read back as null; the flags argument is not used.
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeString(idCard);
        dest.writeString(phoneNumber);
        dest.writeString(userId);
        dest.writeInt(pacemakerInd);
        dest.writeString(physSign);
        dest.writeString(appEcgId);
        dest.writeString(doctor);
        dest.writeString(ecg_reason);
        dest.writeString(rehab_id);
        dest.writeString(service_ecg);
        dest.writeString(age);
        dest.writeString(urgen_phone);
        dest.writeString(hospital);
        dest.writeString(department);
        dest.writeString(med_history);
        dest.writeString(custom_par);
        dest.writeString(inspectionNumber);

    }
}
