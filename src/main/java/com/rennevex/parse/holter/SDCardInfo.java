/*
 * Immutable holder for the patient name, birthday, sex, start time and checklist, the same items a
 * Holter launch writes; MCU keeps one in its sdCardInfo field.
 */
package com.rennevex.parse.holter;

import java.util.Date;

public class SDCardInfo {
    private final String name;
    private final Date birth;
    private final String sex;
    private final Date launchTime;
    private final String checklist;

    /**
     * The Date references are stored and returned as given, so changing a Date after passing it in
     * also changes what the getters return.
     */
    public SDCardInfo(String name, Date birth, String sex, Date launchTime, String checklist) {
        this.name = name;
        this.birth = birth;
        this.sex = sex;
        this.launchTime = launchTime;
        this.checklist = checklist;
    }

    public String getName() {
        return name;
    }

    public Date getBirth() {
        return birth;
    }

    public String getSex() {
        return sex;
    }

    public Date getLaunchTime() {
        return launchTime;
    }

    public String getChecklist() {
        return checklist;
    }

    @Override
    public String toString() {
        return "SDCardInfo{" +
                "name='" + name + '\'' +
                ", birth=" + birth +
                ", sex='" + sex + '\'' +
                ", launchTime=" + launchTime +
                ", checklist='" + checklist + '\'' +
                '}';
    }
}
