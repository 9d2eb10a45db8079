/*
 * Carries one task id inside a single datas object, and getDatas() and getTask_id() can each
 * return null if nothing filled them.
 */
package com.rennevex.knxmember.bean;

// Urls.getSeekHelp (/member/ecg_network/<uid>/seek_help), OrderCPCACtivity
public class OrderCPCBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String task_id;

        public String getTask_id() {
            return task_id;
        }
    }
}
