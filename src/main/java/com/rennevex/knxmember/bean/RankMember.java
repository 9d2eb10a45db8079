package com.rennevex.knxmember.bean;

// Urls.getRANK (/member/rehab/<uid>/ratio), the user's own rank in RankVo.member, RankRecoverActivity
public class RankMember {
    private String name;
    private String avatar;
    private String flag;
    private String sort;
    private String finish_ratio;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFlag() {
        return flag;
    }

    public String getSort() {
        return sort;
    }

    public String getFinish_ratio() {
        return finish_ratio;
    }
}
