/*
 * Models a list reply with an int code and rows that each describe one scheme execution. A row
 * gives its id, status, start date, stop time, scheme name, doctor, department and hospital names,
 * and a subject, all as strings with getters only.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getPackageSchemeList (/member/scheme/<uid>/package_scheme_list), MemberDeatilsFollowUpActivity
public class MemberDetailsFollowupBean {
    private int code;
    private List<DatasBean> datas;

    public int getCode() {
        return code;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String scheme_exec_id;
        private String status;
        /**
         * The pair is start_date and stop_time, not stop_date. Name-matching reflection fills
         * these fields, so renaming either one would leave it null.
         */
        private String start_date;
        private String stop_time;
        private String scheme_name;
        private String doctor_name;
        private String dept_name;
        private String hospital_name;
        private String subject;

        public String getScheme_exec_id() {
            return scheme_exec_id;
        }

        public String getStatus() {
            return status;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStop_time() {
            return stop_time;
        }

        public String getScheme_name() {
            return scheme_name;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getDept_name() {
            return dept_name;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getSubject() {
            return subject;
        }
    }
}
