/*
 * Wraps one Updatedatas under datas, set through the constructor or setDatas.
 */
package com.rennevex.knxmember.bean;

public class UpdateVo {

    private Updatedatas datas;

    /**
     * Prints datas through its own toString, or prints null if it was never set.
     */
    @Override
    public String toString() {
        return "UpdateVo{" +
                "datas=" + datas +
                '}';
    }

    public Updatedatas getDatas() {
        return datas;
    }

    public void setDatas(Updatedatas datas) {
        this.datas = datas;
    }

    public UpdateVo() {
    }

    public UpdateVo(Updatedatas datas) {
        this.datas = datas;
    }
}
