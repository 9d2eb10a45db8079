package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getDIARY (/member/diary/<uid>/diary_list), PersonalDiaryActivity
public class PersonalDiaryBean {
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private List<Diary> diary;

        public List<Diary> getDiary() {
            return diary;
        }

        public static class Diary {
            private String diary_id;

            public String getDiary_id() {
                return diary_id;
            }
        }
    }
}
