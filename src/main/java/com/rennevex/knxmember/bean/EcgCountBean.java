/*
 * Three counters arrive as strings inside datas, next to an int code that stays 0 when absent, so
 * the counts need parsing before any arithmetic.
 */
package com.rennevex.knxmember.bean;

// Urls.getEcgCount (/member/ecg/<uid>/ecg_count), EcgDataBaseActivity / NewsEcgDataBaseActivity
public class EcgCountBean {
    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String not_diag;
        private String verify;
        private String self_examination;

        public String getNot_diag() {
            return not_diag;
        }

        public String getVerify() {
            return verify;
        }

        public String getSelf_examination() {
            return self_examination;
        }
    }
}
