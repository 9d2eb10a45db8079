/*
 * Each notice row holds an id, doctor name, body and time as text, plus is_select, the only field
 * with a setter.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getdrugList (/member/notice/<uid>/drug_list) DragMessageActivity, Urls.getdrugSuggest (/member/rehab/<uid>/drug_suggest) DragSuggestActivity
public class DragMessageBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * Defaults to false when the key is absent; setIs_select changes it on the shared row
         * object, so anything holding the same list sees the change.
         */
        private boolean is_select;
        private String notice_id;
        private String doctor_name;
        private String body;
        private String create_time;

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getBody() {
            return body;
        }

        public String getCreate_time() {
            return create_time;
        }

        public boolean is_select() {
            return is_select;
        }
    }
}
