/*
 * Holds one datas object with two optional reminder entries of the same RemindInfoBean type, each
 * carrying a message and a price block. Reaching a memo goes through
 * getDatas().getPackage_info().getPrice().getMemo(), and any of those steps can be null.
 */
package com.rennevex.knxmember.bean;

// Urls.getRemind (/member/service/<uid>/remind), MainActivity renewal dialog
public class RemindBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private RemindInfoBean package_info;
        /**
         * rent_device reuses RemindInfoBean, so code that renders one entry can serve both, and
         * either may be null while the other is set.
         */
        private RemindInfoBean rent_device;

        public RemindInfoBean getPackage_info() {
            return package_info;
        }

        public RemindInfoBean getRent_device() {
            return rent_device;
        }

        public static class RemindInfoBean {
            private String msg;
            private PriceBean price;

            public String getMsg() {
                return msg;
            }

            public PriceBean getPrice() {
                return price;
            }

            public static class PriceBean {
                private String memo;
                private String item_name;

                public String getMemo() {
                    return memo;
                }

                public String getItem_name() {
                    return item_name;
                }
            }
        }
    }
}
