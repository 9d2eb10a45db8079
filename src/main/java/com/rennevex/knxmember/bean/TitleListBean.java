/*
 * Maps the article title list into entries that each carry an id, a title and a url, all kept as
 * Strings and read only through getters.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.Title (/member/title), NewsTItleListActivity article list
public class TitleListBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String article_id;
        private String title;
        private String url;

        public String getArticle_id() {
            return article_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
