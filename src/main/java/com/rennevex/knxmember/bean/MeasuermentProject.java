/*
 * Bundles three MeasuermentVo values with a body string, filled either by the four-argument
 * constructor or by the setters. It implements Serializable, so an instance goes through Java
 * serialization only when each non-null MeasuermentVo it holds is serializable too. Otherwise
 * writing it throws NotSerializableException.
 */
package com.rennevex.knxmember.bean;

import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;

import java.io.Serializable;

public class MeasuermentProject implements Serializable{
    private MeasuermentVo vo1;
    private MeasuermentVo vo2;
    private MeasuermentVo vo3;
    private String body;

    public MeasuermentProject() {

    }

    /**
     * Arguments map in order to vo1, vo2, vo3 and body, so the position of each MeasuermentVo
     * decides which getter returns it later.
     */
    public MeasuermentProject(MeasuermentVo vo1, MeasuermentVo vo2, MeasuermentVo vo3, String body) {
        this.vo1 = vo1;
        this.vo2 = vo2;
        this.vo3 = vo3;
        this.body = body;
    }

    public MeasuermentVo getVo3() {
        return vo3;
    }

    public void setVo3(MeasuermentVo vo3) {
        this.vo3 = vo3;
    }

    public MeasuermentVo getVo1() {
        return vo1;
    }

    public void setVo1(MeasuermentVo vo1) {
        this.vo1 = vo1;
    }

    public MeasuermentVo getVo2() {
        return vo2;
    }

    public void setVo2(MeasuermentVo vo2) {
        this.vo2 = vo2;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "MeasuermentProject{" +
                "vo1=" + vo1 +
                ", vo2=" + vo2 +
                ", vo3=" + vo3 +
                ", body='" + body + '\'' +
                '}';
    }
}
