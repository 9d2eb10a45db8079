/*
 * Wraps one mutable ArrayList of WanChengDatas; getDatas returns the very list that was set, and
 * null until setDatas runs.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class WanChengVo {

    private ArrayList<WanChengDatas> datas;

    public ArrayList<WanChengDatas> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<WanChengDatas> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "WanChengVo{" +
                "datas=" + datas +
                '}';
    }
}
