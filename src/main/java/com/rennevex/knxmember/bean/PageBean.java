/*
 * Holds an int code and one datas object that mixes int and String counters.
 */
package com.rennevex.knxmember.bean;

// Urls.getPage (/member/home/<uid>/page), KNXNewFragment; stored as Sputil "PageNum" and read again by BindListActivity, RemindActivity, HoterFamilyMemberActivity
public class PageBean {
    /**
     * code is an int, so a missing value reads as 0, the same as an explicit 0.
     */
    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String ecg_verify_emergency;
        /**
         * upload_ecg_num is an int but ecg_num is a String, so the first works in arithmetic
         * directly while the second must be parsed. An absent upload_ecg_num cannot be told apart
         * from 0.
         */
        private int upload_ecg_num;
        private String ecg_num;
        private String new_ecg_notice;

        public String getEcg_verify_emergency() {
            return ecg_verify_emergency;
        }

        public int getUpload_ecg_num() {
            return upload_ecg_num;
        }

        public String getEcg_num() {
            return ecg_num;
        }

        public String getNew_ecg_notice() {
            return new_ecg_notice;
        }
    }
}
