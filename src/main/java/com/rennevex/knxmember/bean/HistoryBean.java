/*
 * Wraps a list of HistoryDatas records. The list is null after the no-arg constructor and is
 * stored by reference, and toString prints each element through HistoryDatas.toString.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class HistoryBean {
    private ArrayList<HistoryDatas> datas;

    public HistoryBean() {
    }

    public HistoryBean(ArrayList<HistoryDatas> datas) {
        this.datas = datas;
    }

    public ArrayList<HistoryDatas> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HistoryDatas> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "HistoryBean{" +
                "datas=" + datas +
                '}';
    }
}
