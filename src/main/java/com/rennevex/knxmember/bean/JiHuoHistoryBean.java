/*
 * Models a list reply in which each row records one activation: a name, an activate_code, start
 * and stop dates and an activate time. Dates and times stay strings, so any comparison or
 * formatting is left to the caller.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getActivate_List (/member/service/<uid>/activate_list), JiHuoHistoryActivity
public class JiHuoHistoryBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String name;
        private String activate_code;
        private String start_date;
        private String stop_date;
        private String activate_time;

        public String getName() {
            return name;
        }

        public String getActivate_code() {
            return activate_code;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStop_date() {
            return stop_date;
        }

        public String getActivate_time() {
            return activate_time;
        }
    }
}
