/*
 * Pairs a message string with one MakeAnAppointmentData payload, which in turn holds the list of
 * time slots. Both fields can be set after construction through the no-argument constructor and
 * the setters.
 */
package com.rennevex.knxmember.bean;

public class MakeAnAppointmentVo {
    private String msg;
    private MakeAnAppointmentData datas;


    public MakeAnAppointmentVo() {

    }

    public MakeAnAppointmentVo(String msg, MakeAnAppointmentData datas) {
        this.msg = msg;
        this.datas = datas;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MakeAnAppointmentData getDatas() {
        return datas;
    }

    public void setDatas(MakeAnAppointmentData datas) {
        this.datas = datas;
    }

    /**
     * The payload prints through its own toString, which nests the slot list inside this output.
     */
    @Override
    public String toString() {
        return "MakeAnAppointmentVo{" +
                "msg='" + msg + '\'' +
                ", datas=" + datas +
                '}';
    }

}
