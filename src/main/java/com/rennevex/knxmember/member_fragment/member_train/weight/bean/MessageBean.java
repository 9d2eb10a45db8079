/*
 * Plain holder with public fields for a message's text, title, state, icon, time and its
 * SlideView.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import com.rennevex.knxmember.member_fragment.member_train.weight.view.SlideView;

public class MessageBean {
    public SlideView slideView;
    public String msg;
    public String title;
    public String state;
    public String iconRes;
    public String time;
}
