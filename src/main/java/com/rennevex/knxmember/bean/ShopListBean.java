/*
 * Holds a list of rows where only the row type is Serializable, so one row can be serialized on
 * its own while the holder cannot.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;
import java.util.List;

// Urls.getShopList (/member/shop/<uid>/list), ShopListActivity / PackageInfoAdapter; a row goes to OnlineConsultationShopConfirmorderActivity as Intent extra
public class ShopListBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * As a static nested class, it serializes without its enclosing ShopListBean, which is not
     * Serializable. With no serialVersionUID declared, the default one comes from the class shape
     * and changes when a field is added or removed.
     */
    public static class DatasBean implements Serializable {
        private String price_id;
        private String level;
        private String item_code;
        private String item_name;
        private String item_spec;
        private String duration;
        private String price;
        private String prefer_price;
        /**
         * The declared type List is not Serializable itself, so serializing a row succeeds only if
         * the runtime list is, as ArrayList is. A null list serializes fine.
         */
        private List<String> prefer_msg;
        private String amount;
        private String doctor_name;
        private String hospital_name;

        public String getPrice_id() {
            return price_id;
        }

        public String getLevel() {
            return level;
        }

        public String getItem_code() {
            return item_code;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_spec() {
            return item_spec;
        }

        public String getDuration() {
            return duration;
        }

        public String getPrice() {
            return price;
        }

        public String getPrefer_price() {
            return prefer_price;
        }

        public List<String> getPrefer_msg() {
            return prefer_msg;
        }

        public String getAmount() {
            return amount;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getHospital_name() {
            return hospital_name;
        }
    }
}
