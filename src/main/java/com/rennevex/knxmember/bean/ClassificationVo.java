/*
 * Wraps a list of ClassificationDatas with an int code, 0 when absent, and a message; datas is
 * null if the reply has no list.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

// Urls.getClassification (/member/device/<uid>/device), IntelligentClassificationActivity
public class ClassificationVo {
    private int code;
    private String msg;
    private ArrayList<ClassificationDatas> datas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ClassificationDatas> getDatas() {
        return datas;
    }
}
