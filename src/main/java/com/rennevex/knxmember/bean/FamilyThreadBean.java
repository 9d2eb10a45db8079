/*
 * Models a reply whose single datas object gives a name, sex, birthday and urgen_phone, all
 * strings with getters only; a reply without datas makes getDatas return null.
 */
package com.rennevex.knxmember.bean;

// Urls.getFamilyThread (/member/info/<uid>/family_thread), AddFamilyMemberActivity
public class FamilyThreadBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String name;
        private String sex;
        private String birthday;
        private String urgen_phone;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getUrgen_phone() {
            return urgen_phone;
        }
    }
}
