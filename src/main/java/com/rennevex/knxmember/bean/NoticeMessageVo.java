/*
 * Wraps a list of NoticeMessageDatas under the name datas. The list is filled by the one-argument
 * constructor or setDatas and read back through getDatas.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class NoticeMessageVo {
    private ArrayList<NoticeMessageDatas> datas;

    public NoticeMessageVo() {
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here.
     */
    public NoticeMessageVo(ArrayList<NoticeMessageDatas> datas) {
        this.datas = datas;
    }

    public ArrayList<NoticeMessageDatas> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<NoticeMessageDatas> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "NoticeMessageVo{" +
                "datas=" + datas +
                '}';
    }
}
