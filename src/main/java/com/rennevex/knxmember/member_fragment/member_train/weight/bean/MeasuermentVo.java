/*
 * Describes one measured sign for a member: record_time, sign_name, sign_value, unit,
 * abnormal_indicator, rehab_id, measure_type, measure_method and memo. Every field is a String,
 * including sign_value, so any numeric use needs parsing by the caller, and nothing here checks
 * the values.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import java.io.Serializable;

public class MeasuermentVo implements Serializable{
    private String member;
    private String record_time;
    private String sign_name;
    private String sign_value;
    private String unit;
    private String abnormal_indicator;
    private String rehab_id;
    private String measure_type;
    private String memo;

    public MeasuermentVo() {
    }

    /**
     * Sets eight of the ten fields; measure_method and memo stay null and must be set through
     * their setters.
     */
    public MeasuermentVo(String member, String record_time, String sign_name, String sign_value, String unit, String abnormal_indicator, String rehab_id, String measure_type) {
        this.member = member;
        this.record_time = record_time;
        this.sign_name = sign_name;
        this.sign_value = sign_value;
        this.unit = unit;
        this.abnormal_indicator = abnormal_indicator;
        this.rehab_id = rehab_id;
        this.measure_type = measure_type;
    }

    /**
     * The measure_method field is declared further down, after these accessors; Java lets a method
     * body use a field declared later in the class, so the order has no effect.
     */
    public String getMeasure_method() {
        return measure_method;
    }

    public void setMeasure_method(String measure_method) {
        this.measure_method = measure_method;
    }

    private String measure_method;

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
     * Returns the raw string as stored; a caller that needs a number must parse it and handle a
     * null or non-numeric value itself.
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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Leaves out measure_method and memo, so the output does not show them even when they are set.
     */
    @Override
    public String toString() {
        return "MeasuermentVo{" +
                "member='" + member + '\'' +
                ", record_time='" + record_time + '\'' +
                ", sign_name='" + sign_name + '\'' +
                ", sign_value='" + sign_value + '\'' +
                ", unit='" + unit + '\'' +
                ", abnormal_indicator='" + abnormal_indicator + '\'' +
                ", rehab_id='" + rehab_id + '\'' +
                ", measure_type='" + measure_type + '\'' +
                '}';
    }
}
