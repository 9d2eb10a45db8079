/*
 * Holds one list of AssessMessageDatas records. The list is set through either constructor or
 * setDatas and read back by getDatas, and toString prints it using the list's own toString.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class AssessMessageVo {

    private ArrayList<AssessMessageDatas> datas;

    public AssessMessageVo() {
    }

    public AssessMessageVo(ArrayList<AssessMessageDatas> datas) {
        this.datas = datas;
    }

    public ArrayList<AssessMessageDatas> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<AssessMessageDatas> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "AssessMessageVo{" +
                "datas=" + datas +
                '}';
    }
}
