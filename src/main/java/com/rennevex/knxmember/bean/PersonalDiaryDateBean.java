/*
 * Lists date Strings next to an int code that reads 0 when absent.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getDiaryDate (/member/diary/<uid>/diary_date), PersonalDiaryActivity
public class PersonalDiaryDateBean {
    private int code;
    private List<Datas> datas;

    public int getCode() {
        return code;
    }

    public List<Datas> getDatas() {
        return datas;
    }

    public static class Datas {
        /**
         * Each Datas row wraps only a date String, and no parsing happens here.
         */
        private String date;

        public String getDate() {
            return date;
        }
    }
}
