/*
 * Holds seven String fields and one int, measure_type, for a single record. Each field is set and
 * read by its own accessor, with no checks and no derived values.
 */
package com.rennevex.knxmember.bean;

public class SaveProjectBean {
    private String rehab_id;
    private String record_time;
    private String member;
    /**
     * Stays text even when it holds a number. The unit that goes with it is stored separately in
     * unit.
     */
    private String sign_value;
    /**
     * An int, so a bean whose setter never ran reads 0, while the String fields read null.
     */
    private int measure_type;
    private String unit;
    private String sign_name;
    /**
     * Also text; this class does no conversion on it.
     */
    private String distance;

    public String getRehab_id() {
        return rehab_id;
    }

    public void setRehab_id(String rehab_id) {
        this.rehab_id = rehab_id;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getSign_value() {
        return sign_value;
    }

    public void setSign_value(String sign_value) {
        this.sign_value = sign_value;
    }

    public int getMeasure_type() {
        return measure_type;
    }

    public void setMeasure_type(int measure_type) {
        this.measure_type = measure_type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSign_name() {
        return sign_name;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
