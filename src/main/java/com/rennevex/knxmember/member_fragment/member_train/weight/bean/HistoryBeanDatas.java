/*
 * Carries one history record: a list of HistoryBeanContent entries plus the string fields
 * create_time, rehab_id, measure_type, abnormal_indicator, memo and rec_id, all stored and
 * returned as given with no parsing or validation.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance only succeeds if every element in content is serializable too,
 * since ArrayList writes out each element.
 */
public class HistoryBeanDatas implements Serializable{
    private ArrayList<HistoryBeanContent> content;
    private String create_time;
    private String rehab_id;
    private String measure_type;
    private String abnormal_indicator;
    private String memo;
    private String rec_id;

    public HistoryBeanDatas() {
    }

    /**
     * Leaves memo and rec_id null; set them afterwards with setMemo and setRec_id if they are
     * needed.
     */
    public HistoryBeanDatas(ArrayList<HistoryBeanContent> content, String create_time, String rehab_id, String measure_type, String abnormal_indicator) {
        this.content = content;
        this.create_time = create_time;
        this.rehab_id = rehab_id;
        this.measure_type = measure_type;
        this.abnormal_indicator = abnormal_indicator;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that modify it change this
     * record.
     */
    public ArrayList<HistoryBeanContent> getContent() {
        return content;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setContent(ArrayList<HistoryBeanContent> content) {
        this.content = content;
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

    public String getAbnormal_indicator() {
        return abnormal_indicator;
    }

    public void setAbnormal_indicator(String abnormal_indicator) {
        this.abnormal_indicator = abnormal_indicator;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    /**
     * Omits memo and rec_id, so two records differing only in those fields print the same.
     */
    @Override
    public String toString() {
        return "HistoryBeanDatas{" +
                "content=" + content +
                ", create_time='" + create_time + '\'' +
                ", rehab_id='" + rehab_id + '\'' +
                ", measure_type='" + measure_type + '\'' +
                ", abnormal_indicator='" + abnormal_indicator + '\'' +
                '}';
    }
}
