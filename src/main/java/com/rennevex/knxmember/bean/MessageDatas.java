/*
 * Holds seven notice strings by kind: service, assessment, system, task, ecg, drug and family. The
 * five-argument constructor sets only the first five, so notice_drug and notice_family stay null
 * until their setters run. Every field has a getter and setter, and the class implements
 * Serializable, which its String fields allow.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class MessageDatas implements Serializable {
    private String notice_service;
    private String notice_assess;
    private String notice_sys;
    private String notice_task;
    private String notice_ecg;
    private String notice_drug;
    private String notice_family;

    public String getNotice_family() {
        return notice_family;
    }

    public void setNotice_family(String notice_family) {
        this.notice_family = notice_family;
    }

    public MessageDatas() {
    }

    /**
     * Parameter order follows the first five field declarations; all are Strings, so swapped
     * arguments still compile.
     */
    public MessageDatas(String notice_service, String notice_assess, String notice_sys, String notice_task, String notice_ecg) {
        this.notice_service = notice_service;
        this.notice_assess = notice_assess;
        this.notice_sys = notice_sys;
        this.notice_task = notice_task;
        this.notice_ecg = notice_ecg;
    }


    public String getNotice_drug() {
        return notice_drug;
    }

    public void setNotice_drug(String notice_drug) {
        this.notice_drug = notice_drug;
    }

    public String getNotice_service() {
        return notice_service;
    }

    public void setNotice_service(String notice_service) {
        this.notice_service = notice_service;
    }



    public String getNotice_assess() {
        return notice_assess;
    }

    public void setNotice_assess(String notice_assess) {
        this.notice_assess = notice_assess;
    }


    public String getNotice_sys() {
        return notice_sys;
    }

    public void setNotice_sys(String notice_sys) {
        this.notice_sys = notice_sys;
    }

    public String getNotice_task() {
        return notice_task;
    }

    public void setNotice_task(String notice_task) {
        this.notice_task = notice_task;
    }

    public String getNotice_ecg() {
        return notice_ecg;
    }

    public void setNotice_ecg(String notice_ecg) {
        this.notice_ecg = notice_ecg;
    }



    /**
     * Output covers the five constructor fields in declaration order, each quoted, so a null value
     * prints as notice_sys='null'. Drug and family values are not part of it.
     */
    @Override
    public String toString() {
        return "MessageDatas{" +
                "notice_service='" + notice_service + '\'' +
                ", notice_assess='" + notice_assess + '\'' +
                ", notice_sys='" + notice_sys + '\'' +
                ", notice_task='" + notice_task + '\'' +
                ", notice_ecg='" + notice_ecg + '\'' +
                '}';
    }
}
