/*
 * Holds one project entry: the drug and dosage fields that ProjectContent also has, plus
 * measure_type, quantum, thr, device_name, device_code, sports_tag, duration, image, url,
 * scheme_exec_id, task_id, task_content, task_type and ecg_id, with a list of ProjectContent items
 * as content. Every other field is a String stored as given, and ProjectVo holds a list of these,
 * so a ProjectVo, its ProjectData entries and their ProjectContent items form a three-level tree.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The content list holds ProjectContent, which is Serializable too, so a whole entry with its
 * items can be written by Java serialization.
 */
public class ProjectData implements Serializable{
    private String drug_name;
    private String project_id;
    private String spec;
    private String img;
    private String units;
    private String administration;
    private String dosage;
    private String time;
    private String type;
    private String perform_type;
    private String category;
    private String status;
    private String rehab_id;
    private String measure_type;
    private String quantum;
    private String thr;
    /**
     * Nested items; getContent returns this list object itself, so changes a caller makes to it
     * alter this entry.
     */
    private ArrayList<ProjectContent> content;

    /**
     * These four fields and the two after them have no constructor argument and are set only
     * through their setters.
     */
    private String device_name;
    private String device_code;
    private String sports_tag;
    private String duration;

    /**
     * drug_spec and project_source mirror the same-named fields of ProjectContent and, as there,
     * are set only through setters.
     */
    private String drug_spec;
    private String project_source;

    /**
     * The fields behind these accessors are declared further down, after them; Java resolves
     * fields by name anywhere in the class, so the order has no effect.
     */
    public String getEcg_id() {
        return ecg_id;
    }

    public void setEcg_id(String ecg_id) {
        this.ecg_id = ecg_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getScheme_exec_id() {
        return scheme_exec_id;
    }

    public void setScheme_exec_id(String scheme_exec_id) {
        this.scheme_exec_id = scheme_exec_id;
    }

    /**
     * image is a separate field from img; the two are read and written independently, and neither
     * setter touches the other.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * None of these seven fields is set by the constructor, so each stays null until its setter
     * runs.
     */
    private String image;
    private String scheme_exec_id;
    private String task_id;
    private String task_content;
    private String task_type;
    private String ecg_id;
    private String url;

    /**
     * This is the only constructor, so the class has no no-argument constructor and code creating
     * an instance must pass all seventeen values. They go in a different order from
     * ProjectContent's constructor: time, type, perform_type, category, status here against
     * category, perform_type, type, time, status there, and since nearly all are Strings a mix-up
     * compiles and puts values in the wrong fields.
     */
    public ProjectData(String drug_name, String project_id, String spec, String img, String units, String administration, String dosage, String time, String type, String perform_type, String category, String status, String rehab_id, String measure_type, String quantum, String thr, ArrayList<ProjectContent> content) {
        this.drug_name = drug_name;
        this.project_id = project_id;
        this.spec = spec;
        this.img = img;
        this.units = units;
        this.administration = administration;
        this.dosage = dosage;
        this.time = time;
        this.type = type;
        this.perform_type = perform_type;
        this.category = category;
        this.status = status;
        this.rehab_id = rehab_id;
        this.measure_type = measure_type;
        this.quantum = quantum;
        this.thr = thr;
        // Stores the caller's list itself, so later changes to that list show up in this entry.
        this.content = content;
    }

    public String getDrug_spec() {
        return drug_spec;
    }

    public void setDrug_spec(String drug_spec) {
        this.drug_spec = drug_spec;
    }

    public String getProject_source() {
        return project_source;
    }

    public void setProject_source(String project_source) {
        this.project_source = project_source;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getSports_tag() {
        return sports_tag;
    }

    public void setSports_tag(String sports_tag) {
        this.sports_tag = sports_tag;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getQuantum() {
        return quantum;
    }

    public void setQuantum(String quantum) {
        this.quantum = quantum;
    }

    public String getThr() {
        return thr;
    }

    public void setThr(String thr) {
        this.thr = thr;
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

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPerform_type() {
        return perform_type;
    }

    public void setPerform_type(String perform_type) {
        this.perform_type = perform_type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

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

    public String getMeasure_type() {
        return measure_type;
    }

    public void setMeasure_type(String measure_type) {
        this.measure_type = measure_type;
    }

    public ArrayList<ProjectContent> getContent() {
        return content;
    }

    public void setContent(ArrayList<ProjectContent> content) {
        this.content = content;
    }

    /**
     * Covers only the seventeen constructor fields, with content printed through each
     * ProjectContent's own toString; the thirteen fields set only by setters, such as device_name,
     * task_id and url, do not appear.
     */
    @Override
    public String toString() {
        return "ProjectData{" +
                "drug_name='" + drug_name + '\'' +
                ", project_id='" + project_id + '\'' +
                ", spec='" + spec + '\'' +
                ", img='" + img + '\'' +
                ", units='" + units + '\'' +
                ", administration='" + administration + '\'' +
                ", dosage='" + dosage + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", perform_type='" + perform_type + '\'' +
                ", category='" + category + '\'' +
                ", status='" + status + '\'' +
                ", rehab_id='" + rehab_id + '\'' +
                ", measure_type='" + measure_type + '\'' +
                ", quantum='" + quantum + '\'' +
                ", thr='" + thr + '\'' +
                ", content=" + content +
                '}';
    }
}
