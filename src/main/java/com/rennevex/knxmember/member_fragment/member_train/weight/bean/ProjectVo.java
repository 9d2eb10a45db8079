/*
 * Groups a list of ProjectData entries with the string fields etime, date, sysdate, user_id, day,
 * stime and package_status and a Nunber value held in number, all stored and returned as given. It
 * is the top of a three-level tree whose ProjectData entries each carry their own ProjectContent
 * list.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import com.rennevex.knxmember.bean.Nunber;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance succeeds only if the Nunber value in number, when not null, is
 * serializable, because that field is not transient.
 */
public class ProjectVo implements Serializable{
    private  ArrayList<ProjectData> project;
    private String etime;
    private String date;
    private String sysdate;
    private String user_id;
    private String day;
    private String stime;

    /**
     * package_status and number are declared after their accessors; the order has no effect in
     * Java.
     */
    public String getPackage_status() {
        return package_status;
    }

    public void setPackage_status(String package_status) {
        this.package_status = package_status;
    }

    private String package_status;

    public Nunber getNumber() {
        return number;
    }

    public void setNumber(Nunber number) {
        this.number = number;
    }

    private  Nunber number;

    public ProjectVo() {
    }

    /**
     * Sets the list and six string fields; package_status and number stay null until their setters
     * run.
     */
    public ProjectVo(ArrayList<ProjectData> project, String etime, String date, String sysdate, String user_id, String day, String stime) {
        this.project = project;
        this.etime = etime;
        this.date = date;
        this.sysdate = sysdate;
        this.user_id = user_id;
        this.day = day;
        this.stime = stime;
    }

    public ArrayList<ProjectData> getProject() {
        return project;
    }

    public void setProject(ArrayList<ProjectData> project) {
        this.project = project;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSysdate() {
        return sysdate;
    }

    public void setSysdate(String sysdate) {
        this.sysdate = sysdate;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    /**
     * Omits package_status and number, so the output does not show them even when set.
     */
    @Override
    public String toString() {
        return "ProjectVo{" +
                "project=" + project +
                ", etime='" + etime + '\'' +
                ", date='" + date + '\'' +
                ", sysdate='" + sysdate + '\'' +
                ", user_id='" + user_id + '\'' +
                ", day='" + day + '\'' +
                ", stime='" + stime + '\'' +
                '}';
    }
}
