/*
 * Describes one measured sign record: rec_id, member, record_time, sign_name, sign_value, unit,
 * abnormal_indicator, create_time, rehab_id and measure_type, all Strings stored and returned as
 * given with no parsing or checks. It has the fields of MeasuermentVo minus memo and
 * measure_method, plus rec_id and create_time.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

/**
 * Unlike MeasuermentVo, it does not implement Serializable, so Java serialization of an instance
 * throws NotSerializableException.
 */
public class WeightMeasurementDatas {
    private String rec_id;
    private String member;
    private String record_time;
    private String sign_name;
    private String sign_value;
    private String unit;
    private String abnormal_indicator;
    private String create_time;
    private String rehab_id;
    private String measure_type;

    /**
     * Leaves every field null until the setters fill them.
     */
    public WeightMeasurementDatas() {
    }

    /**
     * Takes all ten fields in declaration order; every parameter is a String, so swapping two,
     * such as record_time and create_time, compiles and stores each in the other field.
     */
    public WeightMeasurementDatas(String rec_id, String member, String record_time, String sign_name, String sign_value, String unit, String abnormal_indicator, String create_time, String rehab_id, String measure_type) {
        this.rec_id = rec_id;
        this.member = member;
        this.record_time = record_time;
        this.sign_name = sign_name;
        this.sign_value = sign_value;
        this.unit = unit;
        this.abnormal_indicator = abnormal_indicator;
        this.create_time = create_time;
        this.rehab_id = rehab_id;
        this.measure_type = measure_type;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getSign_name() {
        return sign_name;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    /**
     * Returns the raw stored string; a caller needing a number must parse it and handle null or
     * non-numeric text.
     */
    public String getSign_value() {
        return sign_value;
    }

    public void setSign_value(String sign_value) {
        this.sign_value = sign_value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAbnormal_indicator() {
        return abnormal_indicator;
    }

    public void setAbnormal_indicator(String abnormal_indicator) {
        this.abnormal_indicator = abnormal_indicator;
    }

    /**
     * create_time is kept apart from record_time; each has its own field and accessors and neither
     * is derived from the other.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRehab_id() {
        return rehab_id;
    }

    public void setRehab_id(String rehab_id) {
        this.rehab_id = rehab_id;
    }

    public String getMeasure_type() {
        return measure_type;
    }

    public void setMeasure_type(String measure_type) {
        this.measure_type = measure_type;
    }

    /**
     * Prints all ten fields, so the output reflects the whole state of the record.
     */
    @Override
    public String toString() {
        return "WeightMeasurementDatas{" +
                "rec_id='" + rec_id + '\'' +
                ", member='" + member + '\'' +
                ", record_time='" + record_time + '\'' +
                ", sign_name='" + sign_name + '\'' +
                ", sign_value='" + sign_value + '\'' +
                ", unit='" + unit + '\'' +
                ", abnormal_indicator='" + abnormal_indicator + '\'' +
                ", create_time='" + create_time + '\'' +
                ", rehab_id='" + rehab_id + '\'' +
                ", measure_type='" + measure_type + '\'' +
                '}';
    }
}
