/*
 * Holds four int counters for sign missions, each with a getter and setter. With no declared
 * constructor, a new instance starts with every counter at 0 until set.
 */
package com.rennevex.knxmember.bean;

public class MissionSign {
    /**
     * As primitive ints these can never be null, so an unset value cannot be told apart from a
     * real zero.
     */
    private int sign_scale;
    private int sign_number;
    private int sign_number_on;
    private int sign_number_un;

    public int getSign_scale() {
        return sign_scale;
    }

    public void setSign_scale(int sign_scale) {
        this.sign_scale = sign_scale;
    }

    public int getSign_number() {
        return sign_number;
    }

    public void setSign_number(int sign_number) {
        this.sign_number = sign_number;
    }

    public int getSign_number_on() {
        return sign_number_on;
    }

    public void setSign_number_on(int sign_number_on) {
        this.sign_number_on = sign_number_on;
    }

    public int getSign_number_un() {
        return sign_number_un;
    }

    public void setSign_number_un(int sign_number_un) {
        this.sign_number_un = sign_number_un;
    }
}
