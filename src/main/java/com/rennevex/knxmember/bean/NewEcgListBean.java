/*
 * Represents a list response made of an int code, a message and a list of DatasBean records, each
 * record describing one ECG entry through string fields only. The outer class and the nested class
 * give every field a getter and setter and rely on the implicit no-argument constructors. Neither
 * declares toString, so printing them yields Object's class-name-and-hash form.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

/**
 * 心电记录列表
 * */
public class NewEcgListBean {
    /**
     * An int, so an absent code reads as 0 rather than null.
     */
    private int code;
    private String msg;
    /**
     * Starts null, not empty, until setDatas runs, so callers that iterate it must check for null
     * first.
     */
    private List<DatasBean> datas;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Static, so records can be created without an outer NewEcgListBean instance, e.g. new
     * NewEcgListBean.DatasBean().
     */
    public static class DatasBean {
        /**
         * Every field, including the times and statuses, is a String, so no date parsing or status
         * checking happens here. The values stay in whatever text form they were set with.
         */
        private String ecg_id;
        private String member;
        private String diag_time;
        private String ecg_data;
        private String phys_sign;
        private String diagnosis;
        private String emergency;
        private String request_time;
        private String status;
        private String verify_time;
        private String base_ind;
        private String member_name;
        private String ai_ecg_id;
        /**
         * cp_task_status and cp_status each have their own getter and setter and are stored
         * independently of each other.
         */
        private String cp_task_status;//上传报告状态
        private String center_name;//上传中心名
        private String cp_status;//上传报告状态
        private String amplitude;
        /**
         * These accessors sit among the field declarations; where they appear in the class does
         * not change how they work.
         */
        public String getAmplitude() {
            return amplitude;
        }
        public void setAmplitude(String amplitude) {
            this.amplitude = amplitude;
        }
        /**
         * Declared after the amplitude accessors, it still starts null and is reached through
         * getImage_name and setImage_name.
         */
        private String image_name; //图片名称

        public String getCenter_name() {
            return center_name;
        }

        public void setCenter_name(String center_name) {
            this.center_name = center_name;
        }

        /**
         * ai_ecg_id is kept separately from ecg_id; neither is checked against or derived from the
         * other here.
         */
        public String getAi_ecg_id() {
            return ai_ecg_id;
        }

        public void setAi_ecg_id(String ai_ecg_id) {
            this.ai_ecg_id = ai_ecg_id;
        }

        public String getEcg_id() {
            return ecg_id;
        }

        public void setEcg_id(String ecg_id) {
            this.ecg_id = ecg_id;
        }

        /**
         * The ECG data is held as one String, so any decoding of it happens outside this class.
         */
        public String getEcg_data() {
            return ecg_data;
        }

        public void setEcg_data(String ecg_data) {
            this.ecg_data = ecg_data;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getPhys_sign() {
            return phys_sign;
        }

        public void setPhys_sign(String phys_sign) {
            this.phys_sign = phys_sign;
        }

        public String getDiag_time() {
            return diag_time;
        }

        public void setDiag_time(String diag_time) {
            this.diag_time = diag_time;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public String getEmergency() {
            return emergency;
        }

        public void setEmergency(String emergency) {
            this.emergency = emergency;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVerify_time() {
            return verify_time;
        }

        public void setVerify_time(String verify_time) {
            this.verify_time = verify_time;
        }

        public String getBase_ind() {
            return base_ind;
        }

        public void setBase_ind(String base_ind) {
            this.base_ind = base_ind;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getCp_task_status() {
            return cp_task_status;
        }

        public void setCp_task_status(String cp_task_status) {
            this.cp_task_status = cp_task_status;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public String getCp_status() {
            return cp_status;
        }

        public void setCp_status(String cp_status) {
            this.cp_status = cp_status;
        }
    }
}
