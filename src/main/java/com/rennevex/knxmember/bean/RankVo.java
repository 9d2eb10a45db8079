/*
 * Pairs one RankMember with a list of RankContent entries. toString prints both through their own
 * toString.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

public class RankVo {
    private RankMember member;
    private ArrayList<RankContent> content;

    /**
     * Stores both arguments as given, so the content list is shared with the caller.
     */
    public RankVo(RankMember member, ArrayList<RankContent> content) {
        this.member = member;
        this.content = content;
    }

    /**
     * Leaves member and content null until their setters run.
     */
    public RankVo() {
    }

    public RankMember getMember() {
        return member;
    }

    public void setMember(RankMember member) {
        this.member = member;
    }

    public ArrayList<RankContent> getContent() {
        return content;
    }

    public void setContent(ArrayList<RankContent> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "RankVo{" +
                "member=" + member +
                ", content=" + content +
                '}';
    }
}
