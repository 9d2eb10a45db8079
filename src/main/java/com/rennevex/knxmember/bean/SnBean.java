/*
 * Carries one status string inside a single datas object, and getDatas() and getStatus() can each
 * be null, so callers check both.
 */
package com.rennevex.knxmember.bean;

// Urls.getSn (/device/device/<uid>/sn), WireConnectionSituationActivity
public class SnBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
