/*
 * Holds a list of order rows, each a read-only set of Strings.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getPaymentOnBehalfOf (/member/order/<uid>/orderlist), AllOrderFragment1 / OrderCancellationFragment1 / OrderFlfillmentFragment; rows go to PayMentOnBehalfOfAdapter
public class PaymentOnBehalfOfBean {
    /**
     * Null until filled, and the getter returns the list itself, so a caller that removes or adds
     * rows changes this bean.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String order_no;
        private String subject;
        /**
         * amount and pay_status are text. A status test is a String comparison made with equals,
         * not ==, and the amount needs parsing before any arithmetic.
         */
        private String amount;
        private String pay_status;
        private String create_time;
        private String template_id;

        public String getOrder_no() {
            return order_no;
        }

        public String getSubject() {
            return subject;
        }

        public String getAmount() {
            return amount;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTemplate_id() {
            return template_id;
        }
    }
}
