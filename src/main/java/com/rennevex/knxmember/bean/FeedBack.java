/*
 * Holds a reply's int code and message; an absent code reads as 0.
 */
package com.rennevex.knxmember.bean;

// Urls.getWRITEDIARY (/member/diary/<uid>/save), HealthyDiaryActivity
public class FeedBack {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
