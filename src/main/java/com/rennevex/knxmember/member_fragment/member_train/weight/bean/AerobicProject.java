/*
 * Holds up to four MeasuermentVo readings in slots vo1 to vo4 with no checks; any slot not set
 * stays null.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

public class AerobicProject {
    private MeasuermentVo vo4;
    private MeasuermentVo vo2;
    private MeasuermentVo vo1;
    private MeasuermentVo vo3;

    public AerobicProject() {
    }

    /**
     * Takes vo2 before vo1, the reverse of the three-argument form, so swapping the arguments
     * silently stores each reading in the other slot.
     */
    public AerobicProject(MeasuermentVo vo2, MeasuermentVo vo1) {
        this.vo2 = vo2;
        this.vo1 = vo1;
    }

    /**
     * No constructor fills vo4; only setVo4 does.
     */
    public AerobicProject(MeasuermentVo vo1, MeasuermentVo vo2, MeasuermentVo vo3) {
        this.vo1 = vo1;
        this.vo2 = vo2;
        this.vo3 = vo3;
    }

    public MeasuermentVo getVo4() {
        return vo4;
    }

    public void setVo4(MeasuermentVo vo4) {
        this.vo4 = vo4;
    }

    public MeasuermentVo getVo3() {
        return vo3;
    }

    public void setVo3(MeasuermentVo vo3) {
        this.vo3 = vo3;
    }

    public MeasuermentVo getVo1() {
        return vo1;
    }

    public void setVo1(MeasuermentVo vo1) {
        this.vo1 = vo1;
    }

    public MeasuermentVo getVo2() {
        return vo2;
    }

    public void setVo2(MeasuermentVo vo2) {
        this.vo2 = vo2;
    }

    /**
     * Prints only vo1 and vo2; vo3 and vo4 never appear in the output.
     */
    @Override
    public String toString() {
        return "AerobicProject{" +
                "vo1=" + vo1 +
                ", vo2=" + vo2 +
                '}';
    }
}
