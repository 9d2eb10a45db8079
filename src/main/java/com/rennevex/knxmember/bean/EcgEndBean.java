/*
 * datas carries one entry, an image, a title and a url, all text and null when omitted.
 */
package com.rennevex.knxmember.bean;

// Urls.getEcg_End (/member/ecg/<uid>/ecg_end), MainActivity "no ECG uploaded" dialog
public class EcgEndBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String img;
        private String title;
        private String url;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
