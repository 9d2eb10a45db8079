package com.rennevex.knxmember.bean;

// Urls.getPackageInfo (/member/doctor/<uid>/template), ChuangJianMuBanXiangQingCGActivity template details
public class ChuangJianMuBanXiangQingCGBean extends MuBanXiangQingCGBean {
}
