/*
 * One message row whose public fields are read and written directly, including a SlideView
 * reference.
 */
package com.rennevex.knxmember.bean;

import com.rennevex.knxmember.member_fragment.member_train.weight.view.SlideView;

public class MessageBean {
    // 图标
    public int iconRes;
    // 标题
    public String title;
    // 信息
    public String msg;
    // 已读状态
    public String state;
    // 时间
    public String time;
    public SlideView slideView;
}
