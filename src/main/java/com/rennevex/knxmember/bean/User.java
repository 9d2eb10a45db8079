package com.rennevex.knxmember.bean;

/**
 * Reply of member/login and member/register/register_info. On success msg is the member object;
 * when the profile is not complete ("请完善信息.") the member id comes in datas instead.
 */
public class User {

    private int code;
    private MsgBean msg;
    private DatasBean datas;
    private ToolTokenBean.TokenDataBean tokenData;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public ToolTokenBean.TokenDataBean getTokenData() {
        return tokenData;
    }

    public static class MsgBean {
        private String member_id;
        private String name;
        private String avatar;
        /**
         * "2" when the password is weak (MainActivity then asks the user to change it).
         */
        private String pwd_type;

        public String getMember_id() {
            return member_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPwd_type() {
            return pwd_type;
        }
    }

    public static class DatasBean {
        private String member_id;

        public String getMember_id() {
            return member_id;
        }
    }
}
