/*
 * Holds five price Strings: text, voice, video, ecg and assess. The four-argument constructor sets
 * all but assess, which only setAssess fills, yet toString prints all five.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class SumPrice implements Serializable {
    /**
     * Prices are Strings, so adding them needs parsing and a rule for null.
     */
    private String text;
    private String voice;
    private String video;
    private String ecg;
    private String assess;

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getText() {
        return text;
    }

    public String getVoice() {
        return voice;
    }

    public String getVideo() {
        return video;
    }

    public String getEcg() {
        return ecg;
    }

    public SumPrice() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setEcg(String ecg) {
        this.ecg = ecg;
    }

    /**
     * Leaves assess null; call setAssess after this constructor when that price is needed.
     */
    public SumPrice(String text, String voice, String video, String ecg) {
        this.text = text;
        this.voice = voice;
        this.video = video;
        this.ecg = ecg;
    }

    /**
     * A price never set prints as 'null' in quotes. For example, using only the four-argument
     * constructor gives assess='null'.
     */
    @Override
    public String toString() {
        return "SumPrice{" +
                "text='" + text + '\'' +
                ", voice='" + voice + '\'' +
                ", video='" + video + '\'' +
                ", ecg='" + ecg + '\'' +
                ", assess='" + assess + '\'' +
                '}';
    }
}
