/*
 * Carries a list of MakeAnAppointmentTime slots, assigned either by the constructor or by setTime.
 * The list reference is stored as given, so later changes to that same list show through getTime.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class MakeAnAppointmentData {
    private ArrayList<MakeAnAppointmentTime> time;

    public MakeAnAppointmentData() {
    }

    public MakeAnAppointmentData(ArrayList<MakeAnAppointmentTime> time) {
        this.time = time;
    }

    public ArrayList<MakeAnAppointmentTime> getTime() {
        return time;
    }

    public void setTime(ArrayList<MakeAnAppointmentTime> time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "MakeAnAppointmentData{" +
                "time=" + time +
                '}';
    }
}
