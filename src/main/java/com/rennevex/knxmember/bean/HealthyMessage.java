/*
 * Carries one line of notice data: a title plus type, ids, times, name, status and assessment.
 * Every field has a setter, so instances are filled through them, but only title has a getter. The
 * other ten values can be written but are never read back through this class.
 */
package com.rennevex.knxmember.bean;

// one marquee line that KNXNewFragment builds from the Urls.getHealth_Notice notices (not parsed)
public class HealthyMessage {
    private String title;
    private String type;
    private String service_id;
    private String create_time;
    private String name;
    private String status;
    private String assessment;
    private String assess_id;
    private String time;
    private String ecg_id;
    private String notice_id;

    public String getTitle() {
        return title;
    }

    /**
     * Title is the one value both set and read, so it is the only thing other code gets out of
     * this object.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public void setAssess_id(String assess_id) {
        this.assess_id = assess_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEcg_id(String ecg_id) {
        this.ecg_id = ecg_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }
}
