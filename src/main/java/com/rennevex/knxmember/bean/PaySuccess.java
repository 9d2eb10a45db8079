/*
 * Carries the order subject inside one datas object, and getDatas() and getSubject() each return
 * null when not filled, so callers check both.
 */
package com.rennevex.knxmember.bean;

// Urls.getPAYWAY (/member/order/<uid>/pay) PayWayActivity / PayWayTextActivity, Urls.PAYWAY1 (/member/callback/) PayWayActivity
public class PaySuccess {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String subject;

        public String getSubject() {
            return subject;
        }
    }
}
