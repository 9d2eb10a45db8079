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

        public static class DiaryBean {
            private String time;
            private String title;
            private String schedule_time;
            private String body;
            private List<String> imgs;

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getSchedule_time() {
                return schedule_time;
            }

            public String getBody() {
                return body;
            }

            public List<String> getImgs() {
                return imgs;
            }
        }
    }
}
