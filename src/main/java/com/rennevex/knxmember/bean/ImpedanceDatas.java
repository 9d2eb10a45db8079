package com.rennevex.knxmember.bean;

// Urls.getIMPEDANCE (/member/rehab/<uid>/read), ImpedanceActivity, datas of ImpedanceVo
public class ImpedanceDatas {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
