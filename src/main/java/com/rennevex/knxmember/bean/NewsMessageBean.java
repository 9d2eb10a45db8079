/*
 * Carries a list of notices whose rows expose only getters, so once filled they cannot be changed
 * through this class. Every field is a String, read_status and create_time included, so any flag
 * test or date handling is done by the caller on the text.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getNotice_List (/member/notice/<uid>/notice_list), NewsMessageActivity / NewsMessageAdapter
public class NewsMessageBean {
    /**
     * Null until filled from outside, and the getter returns this list itself, not a copy.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String notice_id;
        private String notice_type;
        private String notice_type_string;
        private String service_id;
        private String read_status;
        private String create_time;
        private String body;

        public String getNotice_id() {
            return notice_id;
        }

        public String getNotice_type() {
            return notice_type;
        }

        public String getNotice_type_string() {
            return notice_type_string;
        }

        public String getService_id() {
            return service_id;
        }

        public String getRead_status() {
            return read_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getBody() {
            return body;
        }
    }
}
