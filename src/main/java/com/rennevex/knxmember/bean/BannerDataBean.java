/*
 * The top level carries an int code, which stays 0 when absent, and datas, a list of banners each
 * giving a url and a title.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getUse_help (/member/service/<uid>/use_help), KNXNewFragment help banners
public class BannerDataBean {
    private int code;
    private List<DatasBean> datas;

    public int getCode() {
        return code;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String url;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
