/*
 * Carries one drug entry: code, name, spec, route, frequency, duration and units, plus two lists,
 * perform_time and dosage. Both constructors fill the same eight core fields and differ only in
 * whether drug_spec is set. Neither sets units, firm_id or drug_name, which come only through
 * setters. The lists are stored by reference, so changes made to them after construction show in
 * this object.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

/**
 *@描述 药物详情
 */
public class TianJiaFuYaoTiXingTiJiaoBean {
    private String drug_code;
    private String administration;
    /**
     * An int, so an entry built with the no-argument constructor reads type 0 until setType runs.
     */
    private int type;
    private String frequency;
    private String duration;
    private String dosage_units;
    private String drug_spec;
    private String units;
    private String firm_id;
    private String drug_name;
    private List<String> perform_time;
    private List<String> dosage;

    /**
     * Leaves drug_spec, units, firm_id and drug_name null. Use the nine-argument form when the
     * spec is known.
     */
    public TianJiaFuYaoTiXingTiJiaoBean(String drug_code, String administration, int type, String frequency, String duration, String dosage_units, List<String> perform_time, List<String> dosage) {
        this.drug_code = drug_code;
        this.administration = administration;
        this.type = type;
        this.frequency = frequency;
        this.duration = duration;
        this.dosage_units = dosage_units;
        this.perform_time = perform_time;
        this.dosage = dosage;
    }

    /**
     * Leaves every reference field null and type at 0.
     */
    public TianJiaFuYaoTiXingTiJiaoBean() {
    }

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

    public String getFirm_id() {
        return firm_id;
    }

    public void setFirm_id(String firm_id) {
        this.firm_id = firm_id;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    public String getDrug_spec() {
        return drug_spec;
    }

    public void setDrug_spec(String drug_spec) {
        this.drug_spec = drug_spec;
    }

    public String getDrug_code() {
        return drug_code;
    }

    public void setDrug_code(String drug_code) {
        this.drug_code = drug_code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDosage_units() {
        return dosage_units;
    }

    public void setDosage_units(String dosage_units) {
        this.dosage_units = dosage_units;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this entry.
     */
    public List<String> getPerform_time() {
        return perform_time;
    }

    public void setPerform_time(List<String> perform_time) {
        this.perform_time = perform_time;
    }

    /**
     * Returns the stored list itself, like getPerform_time, so edits by the caller show here.
     */
    public List<String> getDosage() {
        return dosage;
    }

    public void setDosage(List<String> dosage) {
        this.dosage = dosage;
    }

    /**
     * Matches the eight-argument constructor but also sets drug_spec, which is the seventh
     * argument, between dosage_units and perform_time. Those neighbours are all Strings, so
     * swapping them still compiles.
     */
    public TianJiaFuYaoTiXingTiJiaoBean(String drug_code, String administration, int type, String frequency, String duration, String dosage_units, String drug_spec, List<String> perform_time, List<String> dosage) {
        this.drug_code = drug_code;
        this.administration = administration;
        this.type = type;
        this.frequency = frequency;
        this.duration = duration;
        this.dosage_units = dosage_units;
        this.drug_spec = drug_spec;
        this.perform_time = perform_time;
        this.dosage = dosage;
    }
    /**
     * Prints type inside quotes though it is an int, so type 2 shows as type='2'. drug_spec,
     * units, firm_id and drug_name are not printed, so two entries that differ only there look the
     * same.
     */
    @Override
    public String toString() {
        return "TianJiaFuYaoTiXingTiJiaoBean{" +
                "drug_code='" + drug_code + '\'' +
                ", administration='" + administration + '\'' +
                ", type='" + type + '\'' +
                ", frequency='" + frequency + '\'' +
                ", duration='" + duration + '\'' +
                ", dosage_units='" + dosage_units + '\'' +
                ", perform_time=" + perform_time +
                ", dosage=" + dosage +
                '}';
    }
}
