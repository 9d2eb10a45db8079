/*
 * One point of the finish-trend series, holding a date, a ratio and a sort value as Strings, so
 * any ordering or charting must parse them.
 */
package com.rennevex.knxmember.bean;

// Urls.getfinish_trend (/member/rehab/<uid>/finish_trend), item of WanChengVo.datas; WanChengFragment, CompletionRateActivity, FinishTrendAdapter
public class WanChengDatas {
    private String date;
    private String ratio;
    private String sort;

    public String getDate() {
        return date;
    }

    public String getRatio() {
        return ratio;
    }

    public String getSort() {
        return sort;
    }
}
