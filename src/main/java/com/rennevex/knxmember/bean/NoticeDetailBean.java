/*
 * Wraps one notice's details in a single datas object, not a list, so a caller reads getDatas()
 * once and must handle it being null.
 */
package com.rennevex.knxmember.bean;

// Urls.getNotice_Detail (/member/notice/<uid>/notice_detail), NoticeDetailActivity
public class NoticeDetailBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * All six values are read-only Strings with no defaults. Any of them is null when it was not
     * filled, so display code guards each one.
     */
    public static class DatasBean {
        private String doctor_name;
        private String title;
        private String create_time;
        private String hospital_name;
        private String dept_name;
        private String body;

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getDept_name() {
            return dept_name;
        }

        public String getBody() {
            return body;
        }
    }
}
