/*
 * Holds two Strings, shijian and titless. They are set together by the two-argument constructor or
 * one at a time through setters.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class TuiSong implements Serializable {
    private String shijian;
    private String titless;

    public TuiSong() {
    }

    /**
     * The first argument becomes shijian and the second titless. Both are Strings, so passing them
     * in swapped order still compiles.
     */
    public TuiSong(String shijian, String titless) {
        this.shijian = shijian;
        this.titless = titless;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }

    public String getTitless() {
        return titless;
    }

    public void setTitless(String titless) {
        this.titless = titless;
    }

    @Override
    public String toString() {
        return "TuiSong{" +
                "shijian='" + shijian + '\'' +
                ", titless='" + titless + '\'' +
                '}';
    }
}
