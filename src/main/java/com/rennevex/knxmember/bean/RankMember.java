package com.rennevex.knxmember.bean;

// Urls.getRANK (/member/rehab/<uid>/ratio), the user's own rank in RankVo.member, RankRecoverActivity:
// a ranked member (RankContent) with the change of place (flag) and the place (sort)
public class RankMember extends RankContent {
    private String flag;
    private String sort;

    public String getFlag() {
        return flag;
    }

    public String getSort() {
        return sort;
    }
}
