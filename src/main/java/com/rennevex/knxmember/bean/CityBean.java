/*
 * Two levels of lists: datas holds groups, and each group's content holds cities, each with a
 * display name and a city_code.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getCity (/member/ecg_network/<uid>/city), CitySelectActivity
public class CityBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String name;
            /**
             * city_code is kept as a string, so any leading zeros survive.
             */
            private String city_code;

            public String getName() {
                return name;
            }

            public String getCity_code() {
                return city_code;
            }
        }
    }
}
