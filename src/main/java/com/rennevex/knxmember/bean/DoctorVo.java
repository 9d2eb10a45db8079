/*
 * Pairs a message string with a DoctorDatas payload; because it is Serializable, serializing it
 * also serializes the DoctorDatas it holds.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class DoctorVo implements Serializable {
    private String msg;
    private DoctorDatas datas;

    public DoctorVo() {
    }

    /**
     * Takes datas first and msg second, the reverse of the field order.
     */
    public DoctorVo(DoctorDatas datas, String msg) {
        this.datas = datas;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DoctorDatas getDatas() {
        return datas;
    }

    public void setDatas(DoctorDatas datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "DoctorVo{" +
                "msg='" + msg + '\'' +
                ", datas=" + datas +
                '}';
    }
}
