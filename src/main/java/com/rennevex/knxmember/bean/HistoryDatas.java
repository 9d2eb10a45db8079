/*
 * One history entry made of three texts, duration, time_part and service_date, filled through the
 * constructor or the setters with no checks.
 */
package com.rennevex.knxmember.bean;

public class HistoryDatas {
    private String duration; // 监测时长
    private String time_part; // 时间段
    private String service_date; // 具体日期

    public HistoryDatas() {

    }

    /**
     * All three parameters are Strings taken by position, so passing service_date where duration
     * is expected still compiles and only shows up in the stored values.
     */
    public HistoryDatas(String duration, String time_part, String service_date) {
        this.duration = duration;
        this.time_part = time_part;
        this.service_date = service_date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTime_part() {
        return time_part;
    }

    public void setTime_part(String time_part) {
        this.time_part = time_part;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    @Override
    public String toString() {
        // Prints all three fields, with a null field shown as the word null.
        return "HistoryDatas{" +
                "duration='" + duration + '\'' +
                ", time_part='" + time_part + '\'' +
                ", service_date='" + service_date + '\'' +
                '}';
    }
}
