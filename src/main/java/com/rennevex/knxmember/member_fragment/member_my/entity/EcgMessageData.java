/*
 * Holds one ECG message record: its ID, the analysis result data, the request and analysis times,
 * the diagnosis, read and emergency flags, the request message ID and six more fields. Every field
 * is a String kept exactly as set. Times and flags are not parsed here, so callers must interpret
 * them, and an unset field is null.
 */
package com.rennevex.knxmember.member_fragment.member_my.entity;

public class EcgMessageData {
    //心电数据ID
    private String ecg_id;
    //解析结果数据
    private String ecg_data;
    //申请时间
    private String request_time;
    //解析时间
    private String diag_time;
    //解析结果
    private String diagnosis;
    //是否已读报告
    private String read_status;
    //心电数据请求消息ID
    private String notice_id;
    //是否紧急
    private String emergency;

    /**
     * The six fields from here down have no comment of their own and are left out of toString, so
     * a logged instance shows only the first eight.
     */
    private String notice_ecg;

    private String physiclal_status;

    private String base_ind;

    private String pacemaker_ind;

    private String base_time;

    private String verify_time;


    /**
     * Accessors for the six later fields come first in the class; those for the eight commented
     * fields follow in declaration order.
     */
    public String getNotice_ecg() {
        return notice_ecg;
    }

    public void setNotice_ecg(String notice_ecg) {
        this.notice_ecg = notice_ecg;
    }

    public String getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }

    public String getBase_time() {
        return base_time;
    }

    public void setBase_time(String base_time) {
        this.base_time = base_time;
    }

    public String getPhysiclal_status() {
        return physiclal_status;
    }

    public void setPhysiclal_status(String physiclal_status) {
        this.physiclal_status = physiclal_status;
    }

    public String getBase_ind() {
        return base_ind;
    }

    public void setBase_ind(String base_ind) {
        this.base_ind = base_ind;
    }

    public String getPacemaker_ind() {
        return pacemaker_ind;
    }

    public void setPacemaker_ind(String pacemaker_ind) {
        this.pacemaker_ind = pacemaker_ind;
    }

    public String getEcg_id() {
        return ecg_id;
    }

    public void setEcg_id(String ecg_id) {
        this.ecg_id = ecg_id;
    }

    public String getEcg_data() {
        return ecg_data;
    }

    public void setEcg_data(String ecg_data) {
        this.ecg_data = ecg_data;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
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

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    /**
     * Lists only the eight fields declared first, in declaration order. notice_ecg,
     * physiclal_status, base_ind, pacemaker_ind, base_time and verify_time never appear, so two
     * records that differ only in those six fields print the same text.
     */
    @Override
    public String toString() {
        return "EcgMessageData{" +
                "ecg_id='" + ecg_id + '\'' +
                ", ecg_data='" + ecg_data + '\'' +
                ", request_time='" + request_time + '\'' +
                ", diag_time='" + diag_time + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", read_status='" + read_status + '\'' +
                ", notice_id='" + notice_id + '\'' +
                ", emergency='" + emergency + '\'' +
                '}';
    }
}
