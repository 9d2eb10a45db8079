package com.rennevex.knxmember.bean;

/**
 * Reply of member/register/register_user, member/register/ (WeChat binding) and the "请完善信息."
 * login reply: a text msg, the member in datas and, on registration, a new token.
 */
public class RegisterUserBean {

    private String msg;
    private DatasBean datas;
    private ToolTokenBean.TokenDataBean tokenData;

    public String getMsg() {
        return msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public ToolTokenBean.TokenDataBean getTokenData() {
        return tokenData;
    }

    public static class DatasBean {
        private String member_id;
        /**
         * WeChat binding: "1" = the profile still has to be completed.
         */
        private String type;

        public String getMember_id() {
            return member_id;
        }

        public String getType() {
            return type;
        }
    }
}
