/*
 * Describes a voice mission with the same four fields as MissionVideo: a finished flag, duration,
 * part and flag, each with a getter and setter. Both booleans start false.
 */
package com.rennevex.knxmember.bean;

public class MissionVoice {
    private boolean is_finish;
    private String duration;
    private String part;

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Read through is_finish(), which is not the isX form, so callers must use this exact name.
     */
    public boolean is_finish() {
        return is_finish;
    }

    public void setIs_finish(boolean is_finish) {
        this.is_finish = is_finish;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
