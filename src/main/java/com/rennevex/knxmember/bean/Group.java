/*
 * Pairs a count text with a list of Leaguer entries in a Serializable object. count is not
 * computed from the list, so the two can disagree; toString prints the list through each element's
 * own toString.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {
    private String count;
    /**
     * For Java serialization of a Group to succeed, every Leaguer held in this list at that time
     * must itself be serializable.
     */
    private ArrayList<Leaguer> leaguer;

    public Group(){

    }

    public Group(String count, ArrayList<Leaguer> leaguer) {
        this.count = count;
        this.leaguer = leaguer;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<Leaguer> getLeaguer() {
        return leaguer;
    }

    public void setLeaguer(ArrayList<Leaguer> leaguer) {
        this.leaguer = leaguer;
    }

    @Override
    public String toString() {
        return "Group{" +
                "count='" + count + '\'' +
                ", leaguer=" + leaguer +
                '}';
    }
}
