/*
 * Holds one content item of a project: drug_name, project_id, spec, img, units, administration,
 * dosage, category, perform_type, type, time, status, rehab_id, project_source and drug_spec. All
 * fields are Strings stored as given, with no parsing or validation, and ProjectData keeps a list
 * of these as its content.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import java.io.Serializable;

/**
 * Has only String fields, so an instance, and a list of them inside ProjectData, can be written
 * out by Java serialization.
 */
public class ProjectContent implements Serializable {
    private String drug_name;
    private String project_id;
    private String spec;
    private String img;
    private String units;
    private String administration;
    private String dosage;
    private String category;
    private String perform_type;
    private String type;
    private String time;
    private String status;
    private String rehab_id;
    private String project_source;
    // 药爆项目的规格名称
    private String drug_spec;

    /**
     * drug_spec is not in the thirteen-argument constructor or in toString; it is reachable only
     * through these accessors.
     */
    public String getDrug_spec() {
        return drug_spec;
    }

    public void setDrug_spec(String drug_spec) {
        this.drug_spec = drug_spec;
    }

    /**
     * Leaves every field null; fields are filled afterwards through the setters.
     */
    public ProjectContent() {
    }

    /**
     * Takes thirteen values in the order of the field declarations; project_source and drug_spec
     * are not among them, so they stay null unless set later. All thirteen are Strings, so passing
     * two arguments in swapped order compiles without complaint and stores each value in the other
     * field.
     */
    public ProjectContent(String drug_name, String project_id, String spec, String img, String units, String administration, String dosage, String category, String perform_type, String type, String time, String status, String rehab_id) {
        this.drug_name = drug_name;
        this.project_id = project_id;
        this.spec = spec;
        this.img = img;
        this.units = units;
        this.administration = administration;
        this.dosage = dosage;
        this.category = category;
        this.perform_type = perform_type;
        this.type = type;
        this.time = time;
        this.status = status;
        this.rehab_id = rehab_id;
    }

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public String getDrug_name() {
        return drug_name;
    }

    /**
     * project_source has no constructor argument; this pair is its only way in and out.
     */
    public String getProject_source() {
        return project_source;
    }

    public void setProject_source(String project_source) {
        this.project_source = project_source;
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
     * Lists the thirteen constructor fields but not project_source or drug_spec, so items
     * differing only in those two print alike.
     */
    @Override
    public String toString() {
        return "ProjectContent{" +
                "drug_name='" + drug_name + '\'' +
                ", project_id='" + project_id + '\'' +
                ", spec='" + spec + '\'' +
                ", img='" + img + '\'' +
                ", units='" + units + '\'' +
                ", administration='" + administration + '\'' +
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
