/*
 * Wraps one RankVo under the name datas.
 */
package com.rennevex.knxmember.bean;

public class Rank {
    private RankVo datas;

    /**
     * The only constructor, so each Rank is built around the RankVo given here, which may be null.
     */
    public Rank(RankVo datas) {
        this.datas = datas;
    }
    public RankVo getDatas() {
        return datas;
    }

    public void setDatas(RankVo datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "Rank{" +
                "datas=" + datas +
                '}';
    }
}
