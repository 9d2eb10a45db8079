package com.rennevex.knxmember.bean;

// Urls.getnoticeService (/member/notice/<uid>/service_list), item of NoticeMessageVo.datas; NoticeServiceActivity reads no member
public class NoticeMessageDatas {
}
