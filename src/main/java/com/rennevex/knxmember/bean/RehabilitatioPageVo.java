/*
 * Holds rows as a concrete ArrayList rather than a List, and the getter returns that same list, or
 * null when unfilled.
 */
package com.rennevex.knxmember.bean;

import java.util.ArrayList;

// Urls.getTemplateList (/member/doctor/<uid>/template_list), RehabilitatioPackageListActivity
public class RehabilitatioPageVo {
    private ArrayList<RehabilitatioPageDatas> datas;

    public ArrayList<RehabilitatioPageDatas> getDatas() {
        return datas;
    }
}
