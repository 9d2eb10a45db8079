/*
 * Wraps a single ImpedanceDatas value, which is null after the no-arg constructor; toString embeds
 * that value's own toString.
 */
package com.rennevex.knxmember.bean;

public class ImpedanceVo {
    private ImpedanceDatas datas;

    public ImpedanceVo() {
    }

    public ImpedanceVo(ImpedanceDatas datas) {
        this.datas = datas;
    }

    public ImpedanceDatas getDatas() {
        return datas;
    }

    public void setDatas(ImpedanceDatas datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "ImpedanceVo{" +
                "datas=" + datas +
                '}';
    }
}
