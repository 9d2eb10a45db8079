/*
 * Wraps a reply's int code and one MissionDatas object, which is returned as stored and not
 * copied.
 */
package com.rennevex.knxmember.bean;

// Urls.getMIssionOVERVIEW (/member/rehab/<uid>/statistics), TaskListActivity overview dialog
public class MissionOverviewVo {
    private int code;
    private MissionDatas datas;

    public int getCode() {
        return code;
    }

    public MissionDatas getDatas() {
        return datas;
    }
}
