package com.rennevex.knxmember.bean;

// Urls.getRANK (/member/rehab/<uid>/ratio), one ranked member in RankVo.content, RankAdapter
public class RankContent {
    private String name;
    private String avatar;
    private String finish_ratio;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFinish_ratio() {
        return finish_ratio;
    }
}
