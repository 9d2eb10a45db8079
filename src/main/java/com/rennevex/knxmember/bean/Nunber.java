/*
 * Holds four counts as Strings, in two pairs: drug_num with drug_no_num, and rehab_num with
 * rehab_no_num. Each field has its own accessors, and nothing keeps the values of a pair
 * consistent.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class Nunber implements Serializable {
    /**
     * All four fields start null, so a caller that adds them up must parse each String and handle
     * null.
     */
    private String drug_no_num;
    private String drug_num;
    private String rehab_no_num;
    private String rehab_num;

    public String getDrug_num() {
        return drug_num;
    }

    public void setDrug_num(String drug_num) {
        this.drug_num = drug_num;
    }

    public String getDrug_no_num() {
        return drug_no_num;
    }

    public void setDrug_no_num(String drug_no_num) {
        this.drug_no_num = drug_no_num;
    }

    public String getRehab_num() {
        return rehab_num;
    }

    public void setRehab_num(String rehab_num) {
        this.rehab_num = rehab_num;
    }

    public String getRehab_no_num() {
        return rehab_no_num;
    }

    public void setRehab_no_num(String rehab_no_num) {
        this.rehab_no_num = rehab_no_num;
    }
}
