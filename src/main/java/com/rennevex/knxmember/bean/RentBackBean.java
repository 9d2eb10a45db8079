/*
 * Carries a phone string and a confirm number inside one datas object.
 */
package com.rennevex.knxmember.bean;

// Urls.getrentDeviceBackConfirm (/device/device/<uid>/rent_device_back_confirm), MainActivity / BindListActivity
public class RentBackBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String adr_phone;
        /**
         * confirm_num is text, so a numeric check on it needs parsing, and null must be handled
         * first.
         */
        private String confirm_num;

        public String getAdr_phone() {
            return adr_phone;
        }

        public String getConfirm_num() {
            return confirm_num;
        }
    }
}
