/*
 * datas is a single object here, not a list, and its four fields are strings, so states such as
 * task_status and rated are compared as text.
 */
package com.rennevex.knxmember.bean;

// Urls.getTUWENZIXUNZHUANGTAI (/member/task/<uid>/consult_type), RemindActivity
public class ChatBean {
    /**
     * Null when the reply has no datas, so it must be checked before its fields are read.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String doctor;
        private String task_status;
        private String text_id;
        private String rated;

        public String getDoctor() {
            return doctor;
        }

        public String getTask_status() {
            return task_status;
        }

        public String getText_id() {
            return text_id;
        }

        public String getRated() {
            return rated;
        }
    }
}
