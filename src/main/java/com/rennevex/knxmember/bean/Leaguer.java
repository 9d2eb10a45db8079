/*
 * Holds one person's avatar, name, title and hospital as strings. Being Serializable works because
 * all four fields are Strings; a non-serializable field would break that.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

// team member inside Group (DoctorDatas.group), shown by ExpandableListAdapter
public class Leaguer implements Serializable {
    private String avatar;
    private String name;
    private String title;
    private String hospital;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }
}
