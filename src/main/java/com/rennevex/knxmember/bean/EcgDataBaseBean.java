package com.rennevex.knxmember.bean;

// Urls.getEcgMessageUrl (/member/notice/<uid>/notice_ecg), EcgEvaluationMessageActivity; its rows go to HeveBeenEvaAdapter as NewEcgListBean.DatasBean
public class EcgDataBaseBean {
    public static class DatasBean extends NewEcgListBean.DatasBean {
    }
}
