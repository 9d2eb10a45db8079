/*
 * Each record pairs a create_time with content, a list of name and value pairs kept as text, so a
 * reading must be parsed before any arithmetic.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getMedicineNewsList (/member/rehab/<uid>/measure_list, measure_type 6), BloodSugarFormActivity
public class BloodSugarFormbean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String create_time;
        /**
         * One record can hold several readings; the list is null when the key is absent.
         */
        private List<ContentBean> content;

        public String getCreate_time() {
            return create_time;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
