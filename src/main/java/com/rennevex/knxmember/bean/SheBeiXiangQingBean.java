/*
 * Lists device rows, each four read-only Strings.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getDEVICELIST (/member/doctor/<uid>/device), device list of MuBanXiangQingCGActivity / ChuangJianMuBanXiangQingCGActivity
public class SheBeiXiangQingBean {
    /**
     * Null until filled, and the getter returns this list itself. Callers check it before
     * iterating and avoid editing it unless the change is meant to show in the bean.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String img;
        private String device_name;
        private String model;
        private String type;

        public String getImg() {
            return img;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getModel() {
            return model;
        }

        public String getType() {
            return type;
        }
    }
}
