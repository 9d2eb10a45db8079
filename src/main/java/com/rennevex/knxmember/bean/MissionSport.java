/*
 * Holds seven int values for sport missions: a scale, plus a count and a length for the total and
 * for the on and un groups. Each setter is declared just before its getter. No constructor is
 * declared, so the implicit one leaves every value at 0.
 */
package com.rennevex.knxmember.bean;

public class MissionSport {
    /**
     * Primitive ints cannot be null, so a missing value reads as 0 and looks the same as a real
     * zero. Each value is also limited to the int range.
     */
    private int sport_scale;
    private int sport_number;
    private int sport_length;
    private int sport_number_on;
    private int sport_length_on;
    private int sport_number_un;
    private int sport_length_un;

    public void setSport_scale(int sport_scale) {
        this.sport_scale = sport_scale;
    }

    public int getSport_scale() {
        return sport_scale;
    }

    public void setSport_number(int sport_number) {
        this.sport_number = sport_number;
    }

    public int getSport_number() {
        return sport_number;
    }

    public void setSport_length(int sport_length) {
        this.sport_length = sport_length;
    }

    public int getSport_length() {
        return sport_length;
    }

    public void setSport_number_on(int sport_number_on) {
        this.sport_number_on = sport_number_on;
    }

    public int getSport_number_on() {
        return sport_number_on;
    }

    public void setSport_length_on(int sport_length_on) {
        this.sport_length_on = sport_length_on;
    }

    public int getSport_length_on() {
        return sport_length_on;
    }

    public void setSport_number_un(int sport_number_un) {
        this.sport_number_un = sport_number_un;
    }

    public int getSport_number_un() {
        return sport_number_un;
    }

    public void setSport_length_un(int sport_length_un) {
        this.sport_length_un = sport_length_un;
    }

    public int getSport_length_un() {
        return sport_length_un;
    }
}
