/*
 * Holds an int code, a message and one datas object with price figures as Strings plus a list of
 * price rows.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getrentDetail (/member/shop/<uid>/detail), RentShopConfirmorderActivity / OnlineConsultationShopConfirmorderActivity (price list; with coupon_no the discount)
public class RentDetail {
    /**
     * code is an int, so a missing value reads as 0, just as in PageBean.
     */
    private int code;
    private String msg;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String item_name;
        private String price;
        private String duration;
        /**
         * price, amount and discount_amount are all Strings, so any arithmetic on them needs both
         * sides parsed first, for example subtracting "20.00" from "100.00" to get 80.00.
         * BigDecimal keeps cents exact where double may not.
         */
        private String amount;
        private String discount_amount;
        private String coupon_id;
        /**
         * Null until filled, and the getter returns the list itself, so index it only after
         * checking it is non-null and large enough.
         */
        private List<Price_listBean> price_list;

        public String getItem_name() {
            return item_name;
        }

        public String getPrice() {
            return price;
        }

        public String getDuration() {
            return duration;
        }

        public String getAmount() {
            return amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public List<Price_listBean> getPrice_list() {
            return price_list;
        }

        public static class Price_listBean {
            private String price_id;
            private String item_spec;
            private String size;

            public String getPrice_id() {
                return price_id;
            }

            public String getItem_spec() {
                return item_spec;
            }

            public String getSize() {
                return size;
            }
        }
    }
}
