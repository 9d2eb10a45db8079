package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getDIARY (/member/diary/<uid>/diary_list), DiaryFragmentActivity
public class ZongHePingGuBean {
    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String day;
        private List<DiaryBean> diary;

        public String getDay() {
            return day;
        }

        public List<DiaryBean> getDiary() {
            return diary;
        }

        /**
         * A diary entry as PersonalDiaryBean reads it from the same reply, with its planned time.
         */
        public static class DiaryBean extends PersonalDiaryBean.Datas.Diary {
            private String schedule_time;

            public String getSchedule_time() {
                return schedule_time;
            }
        }
    }
}
