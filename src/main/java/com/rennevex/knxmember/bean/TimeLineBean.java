/*
 * Holds nine independent String slots: eight named fields plus Times. Each slot is set and read
 * through its own accessor, and toString prints all nine in declaration order. No slot is derived
 * from another, and none is checked.
 */
package com.rennevex.knxmember.bean;

public class TimeLineBean {
    private String BeforeDawn;
    private String ZaoAfter;
    private String ZaoFront;
    private String WuAfter;
    private String WuFront;
    private String WanAfter;
    private String WanFront;
    private String ShuiFront;
    private String Times;


    public String getTimes() {
        return Times;
    }

    /**
     * No this is needed because the parameter times differs in case from the field Times. Naming
     * the parameter Times would make this line assign it to itself and leave the field unchanged.
     */
    public void setTimes(String times) {
        Times = times;
    }

    public String getBeforeDawn() {
        return BeforeDawn;
    }

    /**
     * Same pattern as setTimes: the lower-case parameter is what lets the bare field name refer to
     * the field.
     */
    public void setBeforeDawn(String beforeDawn) {
        BeforeDawn = beforeDawn;
    }

    public String getZaoAfter() {
        return ZaoAfter;
    }

    public void setZaoAfter(String zaoAfter) {
        ZaoAfter = zaoAfter;
    }

    public String getZaoFront() {
        return ZaoFront;
    }

    public void setZaoFront(String zaoFront) {
        ZaoFront = zaoFront;
    }

    public String getWuAfter() {
        return WuAfter;
    }

    public void setWuAfter(String wuAfter) {
        WuAfter = wuAfter;
    }

    public String getWuFront() {
        return WuFront;
    }

    public void setWuFront(String wuFront) {
        WuFront = wuFront;
    }

    public String getWanAfter() {
        return WanAfter;
    }

    public void setWanAfter(String wanAfter) {
        WanAfter = wanAfter;
    }

    public String getWanFront() {
        return WanFront;
    }

    public void setWanFront(String wanFront) {
        WanFront = wanFront;
    }

    public String getShuiFront() {
        return ShuiFront;
    }

    public void setShuiFront(String shuiFront) {
        ShuiFront = shuiFront;
    }

    /**
     * Prints Times last, following field order rather than accessor order. An unset slot prints as
     * 'null' in quotes.
     */
    @Override
    public String toString() {
        return "TimeLineBean{" +
                "BeforeDawn='" + BeforeDawn + '\'' +
                ", ZaoAfter='" + ZaoAfter + '\'' +
                ", ZaoFront='" + ZaoFront + '\'' +
                ", WuAfter='" + WuAfter + '\'' +
                ", WuFront='" + WuFront + '\'' +
                ", WanAfter='" + WanAfter + '\'' +
                ", WanFront='" + WanFront + '\'' +
                ", ShuiFront='" + ShuiFront + '\'' +
                ", Times='" + Times + '\'' +
                '}';
    }
}
