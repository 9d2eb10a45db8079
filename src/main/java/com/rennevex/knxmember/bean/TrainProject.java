/*
 * Wraps a list of TrainContent entries, which is null until setContent runs. toString prints the
 * list through each entry's own toString.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class TrainProject {
    private ArrayList<TrainContent> content;

    public ArrayList<TrainContent> getContent() {
        return content;
    }

    public void setContent(ArrayList<TrainContent> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "TrainProject{" +
                "content=" + content +
                '}';
    }
}
