/*
 * Wraps a list of WeightMeasurementDatas records; the list is stored and returned as the same
 * object, not copied, and is null after the no-argument constructor until setDatas or the
 * one-argument constructor supplies it.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import java.util.ArrayList;

public class WeightMeasurementBean {
    private ArrayList<WeightMeasurementDatas> datas;

    public WeightMeasurementBean() {
    }

    public WeightMeasurementBean(ArrayList<WeightMeasurementDatas> datas) {
        this.datas = datas;
    }

    public ArrayList<WeightMeasurementDatas> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<WeightMeasurementDatas> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "WeightMeasurementBean{" +
                "datas=" + datas +
                '}';
    }
}
