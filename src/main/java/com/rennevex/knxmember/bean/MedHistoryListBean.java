/*
 * Holds a reply's int code, its message and a plain list of strings, where each datas entry is a
 * bare string and not an object.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.V1 + member/mr/<member_id>/med_history_list, HeartRateActivity
public class MedHistoryListBean {
    private int code;
    private String msg;
    private List<String> datas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getDatas() {
        return datas;
    }
}
