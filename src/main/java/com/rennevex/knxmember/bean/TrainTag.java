package com.rennevex.knxmember.bean;

// "package not yet in force" reply of Urls.getREHAB (TaskListActivity) and Urls.getDIARY (DiaryFragmentActivity): days until it starts
public class TrainTag {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private int day;

        public int getDay() {
            return day;
        }
    }
}
