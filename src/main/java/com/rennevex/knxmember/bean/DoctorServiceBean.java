/*
 * Wraps a response: a message, an integer code, a tag and a nested DatasBean holding one double
 * per service channel, all with plain accessors. DatasBean uses the same five channel names as
 * DoctorService but holds numbers instead of strings.
 */
package com.rennevex.knxmember.bean;

public class DoctorServiceBean {

    private String msg;
    private DatasBean datas;
    private int code;
    private String tag;

    @Override
    public String toString() {
        return "DoctorServiceBean{" +
                "msg='" + msg + '\'' +
                ", datas=" + datas +
                ", code=" + code +
                ", tag='" + tag + '\'' +
                '}';
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Static nested, so it can be created without an outer DoctorServiceBean. Every unset value
     * reads as 0.0, which cannot be told apart from a real zero.
     */
    public static class DatasBean {

        private double text;
        private double assess;
        private double voice;

        public double getText() {
            return text;
        }

        public void setText(double text) {
            this.text = text;
        }

        public double getAssess() {
            return assess;
        }

        public void setAssess(double assess) {
            this.assess = assess;
        }

        public double getVoice() {
            return voice;
        }

        public void setVoice(double voice) {
            this.voice = voice;
        }

        public double getEcg() {
            return ecg;
        }

        public void setEcg(double ecg) {
            this.ecg = ecg;
        }

        /**
         * Placing ecg and video after the accessors changes nothing; in Java, field position in
         * the source does not affect the getters and setters above.
         */
        private double ecg;
        private double video;

        public double getVideo() {
            return video;
        }

        public void setVideo(double video) {
            this.video = video;
        }
    }


}
