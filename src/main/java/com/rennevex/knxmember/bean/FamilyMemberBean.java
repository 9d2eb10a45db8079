/*
 * Models a family-list reply: an int code, a message and a list of member rows, all with getters
 * only. The rows are Serializable, so one can travel whole in serialized form; the outer bean is
 * not.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;
import java.util.List;

// Urls.getFamily_List (/member/family/<uid>/family_list), FamilyMemberActivity, HoterFamilyMemberActivity, HeartRateActivity, NewMyFragment, EcgDataBaseActivity, NewsEcgDataBaseActivity; a row goes to ConnectEcgActivity as Intent extra
public class FamilyMemberBean {
    /**
     * An unset code stays 0, so a missing code key reads the same as a reply carrying 0.
     */
    private int code;
    private String msg;
    private List<DatasBean> datas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * Serializing works because every field here is a String; a field of a non-serializable type
     * would make writing a row fail at runtime.
     */
    public static class DatasBean implements Serializable {
        private String member_id;
        private String name;
        private String avatar;
        private String sex;
        private String age;
        private String birthday;
        private String phone;
        private String default_ecg;
        private String doctor;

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

        public String getBirthday() {
            return birthday;
        }

        public String getPhone() {
            return phone;
        }

        public String getDefault_ecg() {
            return default_ecg;
        }

        public String getDoctor() {
            return doctor;
        }
    }
}
