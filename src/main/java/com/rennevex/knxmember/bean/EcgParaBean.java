/*
 * Carries app, terminal and device details plus the amplitude and sample_base settings, all as
 * plain String properties. There is only the default constructor, so every field is null until its
 * setter runs, and no value is checked or formatted.
 */
package com.rennevex.knxmember.bean;

public class EcgParaBean{
    /**
     * Field order has no effect on behaviour; the accessors are grouped differently from the
     * fields, and each one simply reads or writes a single field.
     */
    private String app_name;
    private String version;
    private String terminal_os;
    private String terminal_brand;

    private String terminal_model;
    private String device_version;
    /**
     * Stored exactly as passed, with no case or separator normalisation.
     */
    private String device_mac;
    /**
     * amplitude and sample_base are kept as text, so callers converting them to numbers must
     * handle null and non-numeric values themselves.
     */
    private String amplitude;
    private String sample_base;
    private String kxb_sn;
    private String terminal_sn;

    public String getTerminal_sn() {
        return terminal_sn;
    }

    public void setTerminal_sn(String terminal_sn) {
        this.terminal_sn = terminal_sn;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public String getSample_base() {
        return sample_base;
    }

    public void setSample_base(String sample_base) {
        this.sample_base = sample_base;
    }

    public String getKxb_sn() {
        return kxb_sn;
    }

    public void setKxb_sn(String kxb_sn) {
        this.kxb_sn = kxb_sn;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTerminal_os() {
        return terminal_os;
    }

    public void setTerminal_os(String terminal_os) {
        this.terminal_os = terminal_os;
    }

    public String getTerminal_brand() {
        return terminal_brand;
    }

    public void setTerminal_brand(String terminal_brand) {
        this.terminal_brand = terminal_brand;
    }

    public String getTerminal_model() {
        return terminal_model;
    }

    public void setTerminal_model(String terminal_model) {
        this.terminal_model = terminal_model;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }
}
