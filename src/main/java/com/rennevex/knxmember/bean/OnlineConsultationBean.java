/*
 * Wraps one order in datas, whose type extends OrderDetailsBean.DatasBean. getDatas() therefore
 * yields an object usable wherever that parent type is expected, with a services list added.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getOrderDetail (/member/order/<uid>/default), OnlineConsultationServiceOrderDetailsActivity
public class OnlineConsultationBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * The same order details as OrderDetailsBean's, with the consultation's services.
     */
    public static class DatasBean extends OrderDetailsBean.DatasBean {
        /**
         * Null when not filled, and the getter returns this list itself, so a caller that edits it
         * edits the bean.
         */
        private List<ServicesBean> services;

        public List<ServicesBean> getServices() {
            return services;
        }

        public static class ServicesBean {
            private String item_code;
            private String item_name;
            private String item_spec;
            /**
             * amount and costs are text, so totaling them means parsing each one and handling
             * nulls.
             */
            private String amount;
            private String costs;

            public String getItem_code() {
                return item_code;
            }

            public String getItem_name() {
                return item_name;
            }

            public String getItem_spec() {
                return item_spec;
            }

            public String getAmount() {
                return amount;
            }

            public String getCosts() {
                return costs;
            }
        }
    }
}
