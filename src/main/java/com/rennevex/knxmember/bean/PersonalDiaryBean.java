/*
 * Nests diary entries two levels down, reached through getDatas().getDiary().get(i).getImgs(), and
 * any step of that chain can be null.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getDIARY (/member/diary/<uid>/diary_list), PersonalDiaryActivity and PessonalDiaryAdapter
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
            private String time;
            private String title;
            private String body;
            /**
             * imgs may be null or empty, and the getter returns the stored list itself. Callers
             * check the size before indexing, because get(0) on an empty list throws.
             */
            private List<String> imgs;

            public String getDiary_id() {
                return diary_id;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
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
