/*
 * Holds a name, sex and birthday whose setters replace unusable input with defaults instead of
 * rejecting it.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;
import java.util.Random;

public class HolterUserInfo implements Serializable {
    private String userName = "randomName" + new Random().nextInt(100);
    private String sex = "1";
    private String birthday = "2000-1-10";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        // A null, empty or over-20-character name falls back to a fixed prefix plus a random
        // 0–999, so a 21-character name is replaced while a 20-character one is kept.
        if (userName == null || userName.length() == 0 || userName.length() > 20) {
            Random random = new Random();
            this.userName = "随机名字" + random.nextInt(1000);
        } else {
            this.userName = userName;
        }
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        // Only "1" or "2" is kept and anything else becomes "1"; sex must be non-null, since
        // equalsIgnoreCase is called on it.
        if (!sex.equalsIgnoreCase("1") && !sex.equalsIgnoreCase("2")) {
            this.sex = "1";
        } else {
            this.sex = sex;
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        // A birthday that ValidateSourceInfo.isValidDate rejects is replaced by the same default
        // the field starts with.
        if (ValidateSourceInfo.isValidDate(birthday)) {
            this.birthday = birthday;
        } else {
            this.birthday = "2000-1-10";
        }
    }

}
