package com.rennevex.knxmember.bean;

// follow-up scale list shown by HslistAdapter (no request for it in the tree)
public class HslistBean {
    public static class DatasBean {
        private String create_time;
        private String crf_name;

        public String getCreate_time() {
            return create_time;
        }

        public String getCrf_name() {
            return crf_name;
        }
    }
}
