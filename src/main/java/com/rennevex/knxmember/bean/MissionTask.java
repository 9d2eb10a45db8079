/*
 * Keeps four task mission values as strings: scale, total number, and the on and un numbers. The
 * only constructor takes all four, so there is no no-argument form. Setters allow later changes,
 * and toString prints each value quoted.
 */
package com.rennevex.knxmember.bean;

public class MissionTask {
    private String task_scale;
    private String task_number;
    private String task_number_on;
    private String task_number_un;

    /**
     * All four parameters are Strings, so the compiler does not check argument order; it must stay
     * scale, number, on, un.
     */
    public MissionTask(String task_scale, String task_number, String task_number_on, String task_number_un) {
        this.task_scale = task_scale;
        this.task_number = task_number;
        this.task_number_on = task_number_on;
        this.task_number_un = task_number_un;
    }

    /**
     * A null value still appears, e.g. MissionTask{task_scale='null', task_number='3', ...}.
     */
    @Override
    public String toString() {
        return "MissionTask{" +
                "task_scale='" + task_scale + '\'' +
                ", task_number='" + task_number + '\'' +
                ", task_number_on='" + task_number_on + '\'' +
                ", task_number_un='" + task_number_un + '\'' +
                '}';
    }

    public String getTask_scale() {
        return task_scale;
    }

    public void setTask_scale(String task_scale) {
        this.task_scale = task_scale;
    }

    public String getTask_number() {
        return task_number;
    }

    public void setTask_number(String task_number) {
        this.task_number = task_number;
    }

    public String getTask_number_on() {
        return task_number_on;
    }

    public void setTask_number_on(String task_number_on) {
        this.task_number_on = task_number_on;
    }

    public String getTask_number_un() {
        return task_number_un;
    }

    public void setTask_number_un(String task_number_un) {
        this.task_number_un = task_number_un;
    }
}
