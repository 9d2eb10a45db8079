/*
 * One device entry: image, name and description as text, plus an int tag that stays 0 when the
 * reply omits it.
 */
package com.rennevex.knxmember.bean;

// Urls.getClassification (/member/device/<uid>/device), item of ClassificationVo.datas, ClassificationAdapter
public class ClassificationDatas {
    private String img;
    private String device_name;
    private String descrirpion;
    private int tag;

    public String getImg() {
        return img;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDescrirpion() {
        return descrirpion;
    }

    public int getTag() {
        return tag;
    }
}
