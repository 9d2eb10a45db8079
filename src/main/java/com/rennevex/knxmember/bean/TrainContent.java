/*
 * Holds one plan item as Strings: drug fields, project id, image, planned count, category, perform
 * type, status and rehab id. Coded values stay as text and are not checked here. The
 * eleven-argument constructor fills every field except administration and units. Those two are set
 * only through their setters and are left out of toString.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

/**
 * Serializable, and every field is a String, so an instance carries only text.
 */
public class TrainContent implements Serializable {
    //药品名称
    private String drug_name;
    //项目id
    private String project_id;
    //规格
    private String spec;
    //项目图片
    private String img;
    //计划次数
    private String dosage;
    //分类  检测0     运动康复1
    private String category;
    //训练类型  1   单词    2   带次数   3 带时间    7   血压
    private String perform_type;
    //诊疗方式
    private String type;
    //项目时间（年月）
    private String time;
    //状态    0完全未完成     1未完成   2  完全完成    3暂停'4取消
    private String status;
    /**
     * 康复训练id
     */
    private String rehab_id;
    /**
     * Not set by either constructor, so it stays null until setAdministration is called.
     */
    private String administration;
    /**
     * Like administration, filled only by its setter and never printed by toString.
     */
    private String units;

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Leaves all thirteen fields null.
     */
    public TrainContent() {
    }

    /**
     * Takes eleven Strings in a row, so the compiler cannot catch swapped arguments. For example,
     * passing status where type belongs compiles silently, so keep the order matching the
     * parameter list.
     */
    public TrainContent(String drug_name, String project_id, String spec, String img, String dosage, String category, String perform_type, String type, String time, String status, String rehab_id) {
        this.drug_name = drug_name;
        this.project_id = project_id;
        this.spec = spec;
        this.img = img;
        this.dosage = dosage;
        this.category = category;
        this.perform_type = perform_type;
        this.type = type;
        this.time = time;
        this.status = status;
        this.rehab_id = rehab_id;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the code as a String, so callers compare it with equals, such as
     * "7".equals(getPerform_type()), not with ==.
     */
    public String getPerform_type() {
        return perform_type;
    }

    public void setPerform_type(String perform_type) {
        this.perform_type = perform_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A text code, compared with equals like perform_type. Null means no status was ever set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRehab_id() {
        return rehab_id;
    }

    public void setRehab_id(String rehab_id) {
        this.rehab_id = rehab_id;
    }

    /**
     * Prints eleven fields in constructor order, each quoted, so unset values show as 'null'.
     */
    @Override
    public String toString() {
        return "TrainContent{" +
                "drug_name='" + drug_name + '\'' +
                ", project_id='" + project_id + '\'' +
                ", spec='" + spec + '\'' +
                ", img='" + img + '\'' +
                ", dosage='" + dosage + '\'' +
                ", category='" + category + '\'' +
                ", perform_type='" + perform_type + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", status='" + status + '\'' +
                ", rehab_id='" + rehab_id + '\'' +
                '}';
    }
}
