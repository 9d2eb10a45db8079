/*
 * Holds a list of TrainProject groups, each with its own TrainContent list, so plan items are
 * reached as project, then content.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class TrainVo {
    //计划项目
    private ArrayList<TrainProject> project;

    public TrainVo() {
    }

    /**
     * Keeps the given list itself rather than copying it.
     */
    public TrainVo(ArrayList<TrainProject> project) {
        this.project = project;
    }

    public ArrayList<TrainProject> getProject() {
        return project;
    }

    public void setProject(ArrayList<TrainProject> project) {
        this.project = project;
    }

    @Override
    public String toString() {
        return "TrainVo{" +
                "project=" + project +
                '}';
    }
}
