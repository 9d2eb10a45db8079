/*
 * Plain mutable holder of nine String values describing a version record, each with a getter and
 * setter and no validation, so any field may be null or empty. Instances start either empty or
 * from the seven-argument constructor, and toString renders seven of the fields.
 */
package com.rennevex.knxmember.bean;

public class Updatedatas {

    private String size;
    private String version_id;
    private String app;
    private String version_no;
    private String version_name;
    private String url;
    private String memo;
    private String create_time;

    public String getKey_ind() {
        return key_ind;
    }

    public void setKey_ind(String key_ind) {
        this.key_ind = key_ind;
    }

    /**
     * Declared after its accessors but an ordinary instance field like the others; it starts null
     * under the no-arg constructor.
     */
    private String key_ind;

    public Updatedatas() {
    }

    /**
     * Sets seven fields; size and create_time are not parameters and stay null until their setters
     * are called.
     */
    public Updatedatas(String version_id, String app, String version_no, String version_name, String url, String memo, String key_ind) {

        this.version_id = version_id;
        this.app = app;
        this.version_no = version_no;
        this.version_name = version_name;
        this.url = url;
        this.memo = memo;
        this.key_ind = key_ind;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Prints key_ind without quotes, unlike the other fields, and leaves out size and create_time,
     * so two objects that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "Updatedatas{" +
                "version_id='" + version_id + '\'' +
                ", app='" + app + '\'' +
                ", version_no='" + version_no + '\'' +
                ", version_name='" + version_name + '\'' +
                ", url='" + url + '\'' +
                ", memo='" + memo + '\'' +
                ", key_ind=" + key_ind +
                '}';
    }
}
