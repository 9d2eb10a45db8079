/*
 * Models a banner-list reply in which each row carries a title, an image reference and a url, all
 * strings with getters only; getDatas returns the stored list itself.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.Banner (/member/banner), KNXNewFragment top banner
public class HealhyBanner {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String title;
        private String img;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
