/*
 * Lists service rows, each a read-only set of Strings.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getService_Use_List (/member/service/<uid>/service_list), NowServiceActivity / NowServiceOutActivity
public class NowServiceBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String item_name;
        /**
         * num and total_num are both text, so comparing them means parsing both first. Compared as
         * Strings, "3" sorts after "10".
         */
        private String num;
        private String total_num;
        /**
         * start_date and stop_date are plain text too, so a date comparison needs parsing first.
         * String order matches date order only for one fixed-width, zero-padded format.
         */
        private String start_date;
        private String stop_date;
        private String service_source;
        private String ceb_insurance_type;
        private String ceb_insurance_url;

        public String getItem_name() {
            return item_name;
        }

        public String getNum() {
            return num;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStop_date() {
            return stop_date;
        }

        public String getService_source() {
            return service_source;
        }

        public String getCeb_insurance_type() {
            return ceb_insurance_type;
        }

        public String getCeb_insurance_url() {
            return ceb_insurance_url;
        }
    }
}
