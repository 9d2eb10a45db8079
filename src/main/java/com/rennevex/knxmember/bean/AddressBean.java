/*
 * Models a nested reply: datas holds regions, each region has a name and a list of cities, and
 * each city has a name and a doctor count as text. Nothing in the class writes the fields, so any
 * key the source omits leaves its field null.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// region → city → hospital list shown by AddressExpandableListAdapter / AddressAdapter (no request for it in the tree)
public class AddressBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String region_name;
        private List<CityBean> city;

        public String getRegion_name() {
            return region_name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public static class CityBean {
            private String city_name;
            /**
             * Kept as a string, so it must be parsed before counts are sorted or summed.
             */
            private String doctor_count;

            public String getCity_name() {
                return city_name;
            }

            public String getDoctor_count() {
                return doctor_count;
            }

            public static class HospitalBean {
                private String hospital_name;

                public String getHospital_name() {
                    return hospital_name;
                }
            }
        }
    }
}
