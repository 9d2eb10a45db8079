/*
 * Holds a list of service rows where, as in ShopListBean, only the row type is Serializable, so
 * one row can be serialized without the holder.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;
import java.util.List;

// Urls.getShopServiceList (/member/shop/<uid>/service_list), ShopServiceListActivity, ShopBloodSugarListActivity, ThrShopServiceListActivity; a row goes to ServiceConfirmorderActivity as Intent extra
public class ShopServiceBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * With no serialVersionUID, the runtime derives one from the class shape, so changing a field
     * changes it. Every field here is a String, so each row serializes without further
     * requirements.
     */
    public static class DatasBean implements Serializable {
        private String template_id;
        private String subject;
        private String objective;
        private String amount;
        /**
         * days and amount are text, so either must be parsed before use as a number, and
         * Integer.parseInt of a null days throws NumberFormatException.
         */
        private String days;
        private String service_text;
        private String service_voice;
        private String service_video;
        private String service_assess;
        private String service_ecg;

        public String getTemplate_id() {
            return template_id;
        }

        public String getSubject() {
            return subject;
        }

        public String getObjective() {
            return objective;
        }

        public String getAmount() {
            return amount;
        }

        public String getDays() {
            return days;
        }

        public String getService_text() {
            return service_text;
        }

        public String getService_voice() {
            return service_voice;
        }

        public String getService_video() {
            return service_video;
        }

        public String getService_assess() {
            return service_assess;
        }

        public String getService_ecg() {
            return service_ecg;
        }
    }
}
