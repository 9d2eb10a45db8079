/*
 * Holds the patient name, birthday, sex and start moment for a Holter launch; each subclass
 * decides how toBytes lays them out.
 */
package com.rennevex.parse.holter;

import java.util.Date;

public abstract class HolterProperty {

    protected String name;
    protected Date birthday;
    protected String sex;
    protected Date launchMoment;

    public HolterProperty(String name, Date birthday, String sex, Date launchMoment) {
        this.name = name;
        this.birthday = birthday;
        this.sex = sex;
        this.launchMoment = launchMoment;
    }

    public abstract byte[] toBytes();
}
