/*
 * Holds a String code, a message and a list of doctor rows.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getText_Doctor (/member/task/<uid>/text_doctor), RemindActivity doctor header
public class RemindHeadDoctorBean {
    /**
     * code is a String here, while PageBean and RentDetail hold it as an int. A check against a
     * value is therefore a string equals, not a numeric comparison.
     */
    private String code;
    private String msg;
    private List<DatasBean> datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String doctorId;
        private String doctorName;
        private String hospitalName;
        private String deptName;
        private String speciality;
        /**
         * scheduleDate and scheduleTime are separate Strings, so a full timestamp needs both
         * joined and parsed, and either may be null.
         */
        private String scheduleDate;
        private String scheduleTime;
        private String avatar;

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getSpeciality() {
            return speciality;
        }

        public String getScheduleDate() {
            return scheduleDate;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
