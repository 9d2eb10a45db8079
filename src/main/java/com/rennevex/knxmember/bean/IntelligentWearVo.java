/*
 * Wraps a response made of a message, an int status code and a list of IntelligentWearDatas
 * entries. All three are fixed through the three-argument constructor, as the class has no
 * setters; the no-argument form leaves code at 0 and the others null.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class IntelligentWearVo {
    private String msg;
    private ArrayList<IntelligentWearDatas> datas;
    private int code;

    public String getMsg() {
        return msg;
    }

    public ArrayList<IntelligentWearDatas> getDatas() {
        return datas;
    }

    public int getCode() {
        return code;
    }

    public IntelligentWearVo(String msg, ArrayList<IntelligentWearDatas> datas, int code) {
        this.msg = msg;
        this.datas = datas;
        this.code = code;
    }

    public IntelligentWearVo() {
    }

    /**
     * The list prints through ArrayList.toString, which calls each entry's own toString, e.g.
     * datas=[IntelligentWearDatas{...}].
     */
    @Override
    public String toString() {
        return "IntelligentWearVo{" +
                "msg='" + msg + '\'' +
                ", datas=" + datas +
                ", code=" + code +
                '}';
    }
}
