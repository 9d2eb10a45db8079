/*
 * Wraps the list of HistoryBeanDatas records; the getter hands back the stored list itself, so
 * changes to it show up here, and it stays null until setDatas runs.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBean implements Serializable{
    private ArrayList<HistoryBeanDatas> datas;

    public ArrayList<HistoryBeanDatas> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HistoryBeanDatas> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "HistoryBean{" +
                "datas=" + datas +
                '}';
    }
}
