/*
 * One row of the assessment notice list: five text fields, read-only, each left null when the
 * reply omits it. create_time and time are two separate time fields, read independently.
 */
package com.rennevex.knxmember.bean;

// Urls.getnoticeAssess (/member/notice/<uid>/assess_list), NoticeAssessActivity, item of AssessMessageVo.datas
public class AssessMessageDatas {
    private String assess_id;
    private String name;
    private String create_time;
    private String time;
    private String assessment;

    public String getAssess_id() {
        return assess_id;
    }

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTime() {
        return time;
    }

    public String getAssessment() {
        return assessment;
    }
}
