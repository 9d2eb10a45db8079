package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

// Urls.getREHAB (/member/rehab/<uid>/thread), TaskListActivity day's task list; its datas go to TaskAdapter / TrainTimeAxisAdapter
public class ProjectDatas {
    private ProjectVo datas;

    public ProjectVo getDatas() {
        return datas;
    }
}
