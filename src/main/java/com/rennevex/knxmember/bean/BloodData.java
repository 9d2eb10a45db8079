/*
 * Holds one measurement record with every value kept as a String and exposed through plain getters
 * and setters. Nothing is parsed, checked or converted, and there is no toString, equals or
 * hashCode.
 */
package com.rennevex.knxmember.bean;

public class BloodData {
    /**
     * record_time : 2016-12-12 08:08:08
     * sign_name : BS
     * sign_value : 5
     * mmHg : 90.9118172728229
     * abnormal_indicator : H
     * create_time : 2017-02-16 15:15:25
     * measure_type : 1
     */

    private String rec_id;
    /**
     * rec_id, member and rehab_id do not appear in the sample above, so a record built from that
     * shape leaves them null.
     */
    private String member;
    private String record_time;
    private String sign_name;
    private String sign_value;
    /**
     * Kept as text, so the sample's 90.9118172728229 keeps every digit until a caller parses it.
     * Double.parseDouble, for example, throws on null or empty input.
     */
    private String mmHg;
    /**
     * A free-form marker such as the sample's H; no set of allowed values is enforced here.
     */
    private String abnormal_indicator;
    private String create_time;
    private String rehab_id;
    private String measure_type;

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

    public String getSign_value() {
        return sign_value;
    }

    public void setSign_value(String sign_value) {
        this.sign_value = sign_value;
    }

    public String getMmHg() {
        return mmHg;
    }

    public void setMmHg(String mmHg) {
        this.mmHg = mmHg;
    }

    public String getAbnormal_indicator() {
        return abnormal_indicator;
    }

    public void setAbnormal_indicator(String abnormal_indicator) {
        this.abnormal_indicator = abnormal_indicator;
    }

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
}
