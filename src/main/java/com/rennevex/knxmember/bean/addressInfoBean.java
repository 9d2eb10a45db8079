package com.rennevex.knxmember.bean;

// map reverse-geocoder reply (renderReverse JSONP, unwrapped), OrderCPCACtivity address
public class addressInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String formatted_address;
        private String sematic_description;

        public String getFormatted_address() {
            return formatted_address;
        }

        public String getSematic_description() {
            return sematic_description;
        }
    }
}
