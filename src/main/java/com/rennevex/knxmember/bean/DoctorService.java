/*
 * Serializable holder of five per-channel strings, each with a getter and setter; the
 * four-argument constructor and toString cover only assess, voice, video and text.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class DoctorService implements Serializable {
    private String assess,voice,video,text,ecg;

    public String getEcg() {
        return ecg;
    } //读心电

    public void setEcg(String ecg) {
        this.ecg = ecg;
    } //读心电

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The argument order is text, assess, voice, video, which differs from the field order; ecg
     * stays null until setEcg is called.
     */
    public DoctorService(String text, String assess, String voice, String video) {
        this.text = text;
        this.assess = assess;
        this.voice = voice;
        this.video = video;
    }

    public DoctorService() {
    }

    @Override
    public String toString() {
        return "DoctorService{" +
                "assess='" + assess + '\'' +
                ", voice='" + voice + '\'' +
                ", video='" + video + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
