/*
 * Models a reply listing family members, each row giving an id, name, avatar, sex, age, phone and
 * first_ecg, all kept as strings. With only getters, rows change only through the list getDatas
 * returns, which is the bean's own list and not a copy.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getfamily_group (/member/family/<uid>/family_group), FamilyMemberActivity / NewsFamilyMemberActivity
public class FamilyGroupBean {
    private List<DatasBean> datas;

    /**
     * Returns the stored field, so it is null when the reply had no datas.
     */
    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String member_id;
        private String name;
        private String avatar;
        private String sex;
        private String age;
        private String phone;
        private String first_ecg;

        public String getMember_id() {
            return member_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public String getFirst_ecg() {
            return first_ecg;
        }
    }
}
