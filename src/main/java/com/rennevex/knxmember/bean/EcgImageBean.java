/*
 * Wraps a reply whose datas object carries one image_name string; with no setters, both fields
 * stay null unless reflection fills them.
 */
package com.rennevex.knxmember.bean;

// Urls.getEcg_Img (/member/ecg/<uid>/ecg_img), PendingEvaAdapter / NewsMessageEcgDetailsActivity
public class EcgImageBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String image_name;

        public String getImage_name() {
            return image_name;
        }
    }
}
