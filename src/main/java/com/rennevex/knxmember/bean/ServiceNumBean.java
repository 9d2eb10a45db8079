/*
 * Carries three Strings in one datas object, service_ecg, status and stop_date, each null when not
 * filled.
 */
package com.rennevex.knxmember.bean;

// Urls.getServiceNum (/member/rehab/<uid>/service_num), HeartRateActivity, MenuManageActivity, NewMyFragment
public class ServiceNumBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String service_ecg;
        private String status;
        /**
         * stop_date is text, so any comparison with another date means parsing it first.
         */
        private String stop_date;

        public String getService_ecg() {
            return service_ecg;
        }

        public String getStatus() {
            return status;
        }

        public String getStop_date() {
            return stop_date;
        }
    }
}
