/*
 * Groups a list of MakeAnAppointmentTime slots under one time string. Both fields have
 * package-private access, so classes in this package can read them directly as well as through the
 * getters.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

public class MakeVo {

        String time;

        List<MakeAnAppointmentTime> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<MakeAnAppointmentTime> getList() {
        return list;
    }

    public void setList(List<MakeAnAppointmentTime> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MakeVo{" +
                "time='" + time + '\'' +
                ", list=" + list +
                '}';
    }
}
