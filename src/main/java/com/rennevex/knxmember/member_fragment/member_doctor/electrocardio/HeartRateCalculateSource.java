/*
 * Holds a two-dimensional short array of samples behind a getter and setter; the constructor and
 * setter store the caller's array reference itself, not a copy.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

public class HeartRateCalculateSource {
    private short[][] source;
    public HeartRateCalculateSource(short [][]source){
        this.source=source;
    }

    public short[][] getSource() {
        return source;
    }

    public void setSource(short[][] source) {
        this.source = source;
    }
}
