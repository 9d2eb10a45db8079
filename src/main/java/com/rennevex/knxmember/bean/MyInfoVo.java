/*
 * Wraps one MyInfoDatas value, set through the constructor or setDatas. toString embeds that
 * value's own toString, or null when it is unset.
 */
package com.rennevex.knxmember.bean;

public class MyInfoVo {
    private MyInfoDatas datas;

    public MyInfoVo() {
    }

    public MyInfoVo(MyInfoDatas datas) {
        this.datas = datas;
    }

    public MyInfoDatas getDatas() {
        return datas;
    }

    public void setDatas(MyInfoDatas datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "MyInfoVo{" +
                "datas=" + datas +
                '}';
    }
}
