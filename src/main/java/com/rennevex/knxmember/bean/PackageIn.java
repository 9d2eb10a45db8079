/*
 * Describes a package by id, subject and range text, with device_class kept separate. The
 * three-argument constructor leaves device_class null, and toString does not print it.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class PackageIn implements Serializable {

    private String package_id;
    private String subject;
    /**
     * Held as text; this class does not split it into bounds.
     */
    private String range_str;
    private String device_class;

    /**
     * Sets only the three fields that toString prints. Call setDevice_class afterwards if that
     * value is needed.
     */
    public PackageIn(String package_id, String subject, String range_str) {
        this.package_id = package_id;
        this.subject = subject;
        this.range_str = range_str;
    }

    public PackageIn() { }

    public String getDevice_class() {
        return device_class;
    }

    public void setDevice_class(String device_class) {
        this.device_class = device_class;
    }

    public String getPackage_id() {
        return package_id;
    }

    /**
     * Quotes each value, so a null field prints as 'null' rather than being left out.
     */
    @Override
    public String toString() {
        return "PackageIn{" +
                "package_id='" + package_id + '\'' +
                ", subject='" + subject + '\'' +
                ", range_str='" + range_str + '\'' +
                '}';
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRange_str() {
        return range_str;
    }

    public void setRange_str(String range_str) {
        this.range_str = range_str;
    }
}
