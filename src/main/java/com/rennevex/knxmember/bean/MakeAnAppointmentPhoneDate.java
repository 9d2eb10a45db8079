/*
 * Holds a single appointment id string, set through the constructor or setAppoint_id. It
 * implements Serializable, so it can be written with Java serialization, which here only has to
 * handle one String field.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

/*
*预约发的数据
*/
public class MakeAnAppointmentPhoneDate implements Serializable{
    private String appoint_id;

    public String getAppoint_id() {
        return appoint_id;
    }

    public void setAppoint_id(String appoint_id) {
        this.appoint_id = appoint_id;
    }

    public MakeAnAppointmentPhoneDate() {
    }

    public MakeAnAppointmentPhoneDate(String appoint_id) {
        this.appoint_id = appoint_id;
    }

    @Override
    public String toString() {
        return "MakeAnAppointmentPhoneDate{" +
                "appoint_id='" + appoint_id + '\'' +
                '}';
    }
}
