package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getOrderDetail (/member/order/<uid>/default), OnlineConsultationServiceOrderDetailsActivity
public class OnlineConsultationBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String payment;
        private String pay_status;
        private String disparity_time;
        private String name;
        private String hospital_name;
        private String invoice_type;
        private String invoice_title;
        private String tax_no;
        private String channel;
        private String time_paid;
        private String start_date;
        private String order_no;
        private String create_time;
        private String buyer_msg;
        private String amount;
        private String duration;
        private List<ServicesBean> services;

        public String getPayment() {
            return payment;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getDisparity_time() {
            return disparity_time;
        }

        public String getName() {
            return name;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getInvoice_type() {
            return invoice_type;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public String getTax_no() {
            return tax_no;
        }

        public String getChannel() {
            return channel;
        }

        public String getTime_paid() {
            return time_paid;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getBuyer_msg() {
            return buyer_msg;
        }

        public String getAmount() {
            return amount;
        }

        public String getDuration() {
            return duration;
        }

        public List<ServicesBean> getServices() {
            return services;
        }

        public static class ServicesBean {
            private String item_code;
            private String item_name;
            private String item_spec;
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
