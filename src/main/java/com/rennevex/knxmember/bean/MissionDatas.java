/*
 * Aggregates six per-category mission objects: task, drug, sport, sign, voice and video. The only
 * constructor takes all six, so creating one means supplying each part, though null is accepted
 * since nothing checks it. The setters then let each part be replaced on its own. No toString is
 * declared, so printing an instance gives Object's class-name-and-hash form.
 */
package com.rennevex.knxmember.bean;

public class MissionDatas {
    private MissionTask task;
    private MissionDrug drug;
    private MissionSport sport;
    private MissionSign sign;
    private MissionVoice voice;
    private MissionVideo video;

    /**
     * Argument order matches the field order, and each parameter has a distinct type, so a
     * misplaced argument fails to compile.
     */
    public MissionDatas(MissionTask task, MissionDrug drug, MissionSport sport, MissionSign sign, MissionVoice voice, MissionVideo video) {
        this.task = task;
        this.drug = drug;
        this.sport = sport;
        this.sign = sign;
        this.voice = voice;
        this.video = video;
    }

    public MissionTask getTask() {
        return task;
    }

    public void setTask(MissionTask task) {
        this.task = task;
    }

    public MissionDrug getDrug() {
        return drug;
    }

    public void setDrug(MissionDrug drug) {
        this.drug = drug;
    }

    public MissionSport getSport() {
        return sport;
    }

    public void setSport(MissionSport sport) {
        this.sport = sport;
    }

    public MissionSign getSign() {
        return sign;
    }

    public void setSign(MissionSign sign) {
        this.sign = sign;
    }

    public MissionVoice getVoice() {
        return voice;
    }

    public void setVoice(MissionVoice voice) {
        this.voice = voice;
    }

    public MissionVideo getVideo() {
        return video;
    }

    public void setVideo(MissionVideo video) {
        this.video = video;
    }
}
