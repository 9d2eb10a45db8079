/*
 * Records drug mission figures as nine strings: a scale, a take value, a total count, and task and
 * number pairs for the on, un and no groups. Values come in only through the nine-argument
 * constructor. There are no setters and no no-argument constructor, so an instance keeps the
 * values it was built with.
 */
package com.rennevex.knxmember.bean;

public class MissionDrug {
    private String drug_scale;
    private String drug_take;
    private String drug_number;
    private String drug_task_on;
    private String drug_number_on;
    private String drug_task_un;
    private String drug_number_un;
    private String drug_task_no;
    private String drug_number_no;

    /**
     * Lists all nine fields in declaration order, each wrapped in single quotes, so a null shows
     * as drug_take='null' rather than being skipped.
     */
    @Override
    public String toString() {
        return "MissionDrug{" +
                "drug_scale='" + drug_scale + '\'' +
                ", drug_take='" + drug_take + '\'' +
                ", drug_number='" + drug_number + '\'' +
                ", drug_task_on='" + drug_task_on + '\'' +
                ", drug_number_on='" + drug_number_on + '\'' +
                ", drug_task_un='" + drug_task_un + '\'' +
                ", drug_number_un='" + drug_number_un + '\'' +
                ", drug_task_no='" + drug_task_no + '\'' +
                ", drug_number_no='" + drug_number_no + '\'' +
                '}';
    }

    public String getDrug_scale() {
        return drug_scale;
    }

    public String getDrug_take() {
        return drug_take;
    }

    public String getDrug_number() {
        return drug_number;
    }

    public String getDrug_task_on() {
        return drug_task_on;
    }

    public String getDrug_number_on() {
        return drug_number_on;
    }

    public String getDrug_task_un() {
        return drug_task_un;
    }

    public String getDrug_number_un() {
        return drug_number_un;
    }

    public String getDrug_task_no() {
        return drug_task_no;
    }

    public String getDrug_number_no() {
        return drug_number_no;
    }

    /**
     * All nine parameters are Strings, so the compiler cannot catch two arguments passed in
     * swapped positions. Callers must follow the order scale, take, number, then the on, un and no
     * pairs, each with task before number.
     */
    public MissionDrug(String drug_scale, String drug_take, String drug_number, String drug_task_on,
                       String drug_number_on, String drug_task_un, String drug_number_un,
                       String drug_task_no, String drug_number_no) {
        this.drug_scale = drug_scale;
        this.drug_take = drug_take;
        this.drug_number = drug_number;
        this.drug_task_on = drug_task_on;
        this.drug_number_on = drug_number_on;
        this.drug_task_un = drug_task_un;
        this.drug_number_un = drug_number_un;
        this.drug_task_no = drug_task_no;
        this.drug_number_no = drug_number_no;
    }
}
