/*
 * Describes one bookable time slot as seven strings: schedule, start time, subscribe type,
 * weekday, date, appointment id and a flag. The two constructors differ only in whether flag is
 * set; the six-argument one leaves flag null. Every field has a getter and setter, with the
 * subscribe type pair spelled getsubscribe_type and setsubscribe_type.
 */
package com.rennevex.knxmember.bean;

public class MakeAnAppointmentTime {
    private String schedule_id;
    private String start_time;
    private String subscribe_type;
    private String day_of_week;
    private String date;
    private String appoint_id;

    /**
     * Declared apart from the other fields and filled only by the seven-argument constructor or
     * setFlag.
     */
    private String flag;

    public MakeAnAppointmentTime() {
    }

    public MakeAnAppointmentTime(String schedule_id, String start_time, String subscribe_type, String day_of_week, String date, String appoint_id, String flag) {
        this.schedule_id = schedule_id;
        this.start_time = start_time;
        this.subscribe_type = subscribe_type;
        this.day_of_week = day_of_week;
        this.date = date;
        this.appoint_id = appoint_id;
        this.flag = flag;
    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile; the order
     * here must match the field list above.
     */
    public MakeAnAppointmentTime(String schedule_id, String start_time, String subscribe_type, String day_of_week, String date, String appoint_id) {
        this.schedule_id = schedule_id;
        this.start_time = start_time;
        this.subscribe_type = subscribe_type;
        this.day_of_week = day_of_week;
        this.date = date;
        this.appoint_id = appoint_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * The lowercase s after get and set is part of these method names, so callers must use this
     * exact spelling.
     */
    public String getsubscribe_type() {
        return subscribe_type;
    }

    public void setsubscribe_type(String subscribe_type) {
        this.subscribe_type = subscribe_type;
    }

    public String getDay_of_week() {
        return day_of_week;
    }

    public void setDay_of_week(String day_of_week) {
        this.day_of_week = day_of_week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAppoint_id() {
        return appoint_id;
    }

    public void setAppoint_id(String appoint_id) {
        this.appoint_id = appoint_id;
    }

    /**
     * Prints the six fields other than flag in declaration order, each value quoted, so a slot
     * with a null date shows date='null'.
     */
    @Override
    public String toString() {
        return "MakeAnAppointmentTime{" +
                "schedule_id='" + schedule_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", subscribe_type='" + subscribe_type + '\'' +
                ", day_of_week='" + day_of_week + '\'' +
                ", date='" + date + '\'' +
                ", appoint_id='" + appoint_id + '\'' +
                '}';
    }


}
