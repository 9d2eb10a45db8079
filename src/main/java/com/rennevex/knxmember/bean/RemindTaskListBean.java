/*
 * Holds a String code and a list of task rows, each a flat, read-only set of 24 String fields. One
 * row type carries every field, so code reading a row cannot assume any given field is set and
 * null-checks each one it uses. None of the fields is parsed or checked here, so numbers, dates
 * and ids all reach callers as raw text.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getREHAB (/member/rehab/<uid>/thread), RemindActivity task list
public class RemindTaskListBean {
    /**
     * As in RemindHeadDoctorBean, code is a String, unlike the int code of PageBean, so compare it
     * with equals.
     */
    private String code;
    private List<DatasBean> datas;

    public String getCode() {
        return code;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String rehab_id;
        private String category;
        private String perform_type;
        private String measure_type;
        private String type;
        /**
         * quantum, dosage and duration are text, so any count derived from them has to be parsed
         * first. Parsing a missing value fails: Integer.parseInt(null) throws
         * NumberFormatException.
         */
        private String quantum;
        private String status;
        /**
         * time and schedule_date are separate Strings, so ordering tasks needs both parsed.
         * Comparing the raw text orders correctly only when every value shares one zero-padded
         * format.
         */
        private String time;
        private String schedule_date;
        private String drug_name;
        private String project_id;
        private String spec;
        private String img;
        private String units;
        private String administration;
        private String dosage;
        private String drug_spec;
        private String project_source;
        private String sports_tag;
        private String duration;
        private String thr;
        private String device_code;
        private String scheme_exec_id;
        /**
         * The id fields rehab_id, project_id, scheme_exec_id and ecg_id are all Strings, so
         * compare them with equals, since == tests object identity.
         */
        private String ecg_id;

        public String getRehab_id() {
            return rehab_id;
        }

        public String getCategory() {
            return category;
        }

        public String getPerform_type() {
            return perform_type;
        }

        public String getMeasure_type() {
            return measure_type;
        }

        public String getType() {
            return type;
        }

        public String getQuantum() {
            return quantum;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getSchedule_date() {
            return schedule_date;
        }

        public String getDrug_name() {
            return drug_name;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getSpec() {
            return spec;
        }

        public String getImg() {
            return img;
        }

        public String getUnits() {
            return units;
        }

        public String getAdministration() {
            return administration;
        }

        public String getDosage() {
            return dosage;
        }

        public String getDrug_spec() {
            return drug_spec;
        }

        public String getProject_source() {
            return project_source;
        }

        public String getSports_tag() {
            return sports_tag;
        }

        public String getDuration() {
            return duration;
        }

        public String getThr() {
            return thr;
        }

        public String getDevice_code() {
            return device_code;
        }

        public String getScheme_exec_id() {
            return scheme_exec_id;
        }

        public String getEcg_id() {
            return ecg_id;
        }
    }
}
