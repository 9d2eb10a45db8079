/*
 * Models a reply whose datas object holds two strings, ceb_service and ceb_insurance_url, read
 * through getters only; a missing datas makes getDatas return null.
 */
package com.rennevex.knxmember.bean;

// Urls.getOrderActivate (/member/order/<uid>/activate), JiHuoActivity
public class JiHuoBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String ceb_service;
        private String ceb_insurance_url;

        public String getCeb_service() {
            return ceb_service;
        }

        public String getCeb_insurance_url() {
            return ceb_insurance_url;
        }
    }
}
